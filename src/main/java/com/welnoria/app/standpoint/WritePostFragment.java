/*
 * Composes a post from text, up to four photos, a link, a vote and a chosen association, then
 * sends it through UploadPhotoUtils. Camera photos arrive through onActivityResult and album
 * photos through a broadcast. Both paths append to photoEntities, which checkIfNeedSetViewStatus
 * and updataePhotosLayout then redraw. post() starts the photo upload when photos exist, with
 * UploadPhotoUtils calling back into onUploadStart, hasNext and onUploadSuccess; without photos it
 * posts the content directly. A draft is kept in a SharedPreferences file picked by the integer
 * origin argument: it is restored in onCreateView, saved on back and on state save, and cleared
 * after a successful post.
 */
package com.welnoria.app.standpoint;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.learnncode.mediachooser.MediaChooser;
import com.learnncode.mediachooser.activity.WelnoriaFolderPreViewPhotoChooseActivity;
import com.qiniu.android.storage.UploadManager;
import com.welnoria.app.HomeActivity;
import com.welnoria.app.R;
import com.welnoria.app.base.BaseFragment;
import com.welnoria.app.model.VotePost;
import com.welnoria.app.utils.AppUtils;
import com.welnoria.app.utils.JumpUtils;
import com.welnoria.app.utils.LoadImageHelper;
import com.welnoria.app.util.LogUtil;
import com.welnoria.app.util.SoftInputUtils;
import com.welnoria.app.utils.ToastUtils;
import com.welnoria.app.utils.UploadPhotoUtils;
import com.welnoria.app.widget.AddLinkDialog;
import com.welnoria.app.widget.PhotoTraceDialog;
import com.welnoria.app.widget.PhotoViewLayout;
import com.welnoria.app.widget.RoundImageView;
import com.welnoria.app.widget.UploadPhotoDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as three listeners at once: view clicks, the upload callbacks that UploadPhotoUtils invokes
 * after setUploadListener, and the commit callback of AddLinkDialog.
 */
public class WritePostFragment extends BaseFragment implements View.OnClickListener,UploadPhotoUtils.OnPhotoUploadListener,AddLinkDialog.OnCommitClickListener{

	private String TAG = "WritePostFragment";
	/**
	 * Photo limit, also used as the number of draft slots: keys file1..file4 and
	 * filename1..filename4 are built from it in the save and restore loops.
	 */
	private final int MAX_CHOOSE = 4;
	/**
	 * Each request code must stay distinct; any code not matched in onActivityResult is handed to
	 * the photo chooser handler as a camera result.
	 */
	private final int REQ_CODE_SELECT_TOPIC = 101;
	private final int REQ_CODE_SELECT_ASSOCIATION = 102;
	private final int REQ_CODE_CREATE_VOTE = 103;
	private View rootView;
	/**
	 * Static and public, so it outlives this fragment; it is set to true only after a post
	 * succeeds and is never reset in this class.
	 */
	public static boolean isStandpointRelease;
	private LinearLayout photosLayout;
	private View linkLayout;
	private View normalLayout;
	private TextView linkDoneBtn; //完成
	private EditText contentInput;
	private TextView addPhotoHint;
	private TextView addLinkBtn; //添加链接按钮
	private Button addPhotoBtn; //添加照片按钮
	private Button addAssociationBtn;//添加圈子
	private Button addTopicBtn; //添加话题按钮
	private Button addVoteBtn;//添加投票按钮
	private EditText linkInput; //输入链接
	/**
	 * Link sent with the post; set by the link-done click, by the AddLinkDialog commit, or by a
	 * restored draft, and otherwise left null.
	 */
	private String link;
	//统计信息
	private TextView photoCount;
	private TextView topicCount; 
	private TextView linkCount; //链接数目
	private TextView voteCount; //选择投票数目  
	
	private SharedPreferences sp;
	/**
	 * Height given to the photo strip once at least one photo exists, computed in initView from
	 * the measured add-photo button.
	 */
	private int imageHeight;
	/**
	 * Stays null until the vote screen returns a result; serialized with Gson only when posting.
	 */
	private VotePost vote;
	private UploadManager uploadManager;//七牛上传图片管理
	List<String> list = new ArrayList<String>();
	/**
	 * Name of the chosen association; an empty value makes both posting paths refuse with a toast.
	 */
	private String title = "";
	private static final String PREFERENCE_KEY_ASSOCIATION = "association";
	/**
	 * One draft file per origin; difSharePrefrence maps the from value to one of these names.
	 */
	private static final String PREFRENCE_FILE_EDIT_SAVE_FROM_MAIN = "save_main";
	private static final String PREFRENCE_FILE_EDIT_SAVE_FROM_MATCH = "save_match";
	private static final String PREFRENCE_FILE_EDIT_SAVE_FROM_SQUARE = "save_square";
	private static final String PREFRENCE_FILE_EDIT_SAVE_FROM_FOCUS = "save_focus";
	private static final String PREFRENCE_KEY_EDIT_CONTENT = "content";
	private static final String PREFRENCE_KEY_EDIT_ADDRESS = "address";
	private static final String PREFRENCE_KEY_EDIT_FILE_PIX = "file";
	private static final String PREFRENCE_KEY_EDIT_FILENAME_PIX = "filename";
	private static final String PREFRENCE_KEY_PHOTO_COUNT = "photoCount";
	private static final String PREFRENCE_KEY_TOPIC_COUNT = "topicCount";
	private static final String PREFRENCE_KEY_LINK_COUNT = "linkCount";
	private static final String PREFRENCE_KEY_VOTE_COUNT = "voteCount";
	
	/**
	 * Receives the photoEntities index of a photo the user deletes in PhotoTraceDialog.
	 */
	public interface OnPhotoDeleteListener {
		public void onDelete(int position);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		uploadManager = new UploadManager();
		// dialogItemClick is a field initializer, so it is already assigned when the dialog is
		// built here.
		uploadPhotoDialog = new UploadPhotoDialog(getActivity(), "选择照片", dialogItemClick);
		
		Bundle bundle = getArguments();

		if(bundle != null) {
			// "key-string" optionally carries a preset association name and "key-int" the origin
			// that selects the draft file.
			title = bundle.getString("key-string");
			from = bundle.getInt("key-int");
		}
		
		UploadPhotoUtils.initDialog(getActivity());
		// Registers this fragment for the upload callbacks that post() later triggers through
		// onUploadBegin.
		UploadPhotoUtils.setUploadListener(this);

	}
	private static final int MSG_UPLOAD_COMPLETE = 100;
	private static final int MSG_UPLOAD_EXCEPTION = 200;
	private static final int MSG_UPLOAD_NEXT = 300;
	private List<PhotoViewLayout> cachedPhotoViews = new ArrayList<PhotoViewLayout>();
	/**
	 * Ordered attached photos; their indexes are the positions used by onUploadStart and hasNext
	 * and the tags on the thumbnails.
	 */
	private List<UploadPhotoUtils.PhotoEntity> photoEntities = new ArrayList<UploadPhotoUtils.PhotoEntity>();
	/**
	 * Starts the camera and turns its activity result into a File through the OnPhotoChoose
	 * callback.
	 */
	private UploadPhotoUtils.PhotoChooserHandler photoChooserHandler = new UploadPhotoUtils.PhotoChooserHandler();
	private UploadPhotoDialog uploadPhotoDialog;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept across onCreateView calls. When it is reused, it must first be
		// detached from its old parent, because a view with a parent cannot be added again.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.write_topic, container,false);
			initView(rootView);
			setVisibility(true, false);
		} else {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}
		
		// Everything from here runs on every onCreateView, including the draft restore and the
		// receiver registration.
		addAssociationBtn.setText(title !=null && title.length() != 0?title:"请选择圈子");
		//恢复上次保存的编辑内容
		getSaveEditPerference(from);
		checkIfNeedSetViewStatus();
		// The status check runs first so the strip's visibility and height are set before its
		// thumbnails are rebuilt.
		updataePhotosLayout();
		registerChooseReceiver();
		return rootView;
	}

	private void initView(View rootView) {
		linkLayout = rootView.findViewById(R.id.write_standpoint_bottom_link_layout);
		normalLayout = rootView.findViewById(R.id.write_standpoint_bottom_normal_layout);
		photosLayout = (LinearLayout) rootView
				.findViewById(R.id.write_standpoint_photos_layout);
		contentInput = (EditText) rootView.findViewById(R.id.write_standpoint_content_edit);
		linkInput = (EditText) rootView.findViewById(R.id.write_standpoint_add_link_et);; //输入链接
		addPhotoHint = (TextView) rootView.findViewById(R.id.write_standpoint_add_photo_hint);
		linkDoneBtn = (TextView) rootView.findViewById(R.id.write_standpoint_add_link_done); //完成
		addLinkBtn = (TextView) rootView.findViewById(R.id.write_standpoint_add_link_btn); //添加链接按钮
		addPhotoBtn = (Button) rootView.findViewById(R.id.write_standpoint_add_photo_btn); //添加照片按钮
		addAssociationBtn = (Button) rootView.findViewById(R.id.write_standpoint_add_association_btn);//选择圈子
		addTopicBtn = (Button) rootView.findViewById(R.id.write_standpoint_add_topic_btn); //添加话题按钮
		addVoteBtn = (Button) rootView.findViewById(R.id.write_standpoint_add_vote_btn);//添加投票按钮
		
		//设置图片
		addPhotoBtn.measure(0,0);
		// measure(0,0) measures with an unspecified spec, giving the button's wanted height before
		// layout has run; margin10 is added for the strip's padding.
		imageHeight = (int)(addPhotoBtn.getMeasuredHeight()+getResources().getDimension(R.dimen.margin10));
		
		linkCount = (TextView) rootView.findViewById(R.id.write_standpoint_add_link_count); //链接数目
		photoCount = (TextView) rootView.findViewById(R.id.write_standpoint_add_photo_count); //图片数目
		voteCount = (TextView) rootView.findViewById(R.id.write_standpoint_add_vote_count);//投票数目
		topicCount = (TextView) rootView.findViewById(R.id.write_standpoint_add_topic_count); //话题数目
		
		addPhotoBtn.setOnClickListener(this);
		addLinkBtn.setOnClickListener(this);
		linkDoneBtn.setOnClickListener(this);//输入链接
		addVoteBtn.setOnClickListener(this);
		addTopicBtn.setOnClickListener(this);
		addAssociationBtn.setOnClickListener(this);
	}

	/**
	 * INVISIBLE is used rather than GONE, so the hidden bar keeps its space and the screen does
	 * not shift when switching.
	 */
	private void setVisibility(boolean normal, boolean link) {
		if(normal) {
			normalLayout.setVisibility(View.VISIBLE);
		} else {
			normalLayout.setVisibility(View.INVISIBLE);
		}
		if(link) {
			linkLayout.setVisibility(View.VISIBLE);
		} else {
			linkLayout.setVisibility(View.INVISIBLE);
		}
	}
	/**
	 * 选取了照片后，  直接更新 上传图片ImageView
	 */
	private void updataePhotosLayout() {
		// Guards calls made before initView has found the strip.
		if(photosLayout == null)
			return;
		// Rebuilds every thumbnail from scratch, so the tags always equal the current
		// photoEntities indexes.
		photosLayout.removeAllViews();
		if(photoEntities != null) {
			if(photoEntities.size()>0){
				list.clear();
			}
			for (int i = 0; i < photoEntities.size(); i++) {
				UploadPhotoUtils.PhotoEntity photoEntity = photoEntities.get(i);
				if (photoEntity != null) {
					RoundImageView photoView = new RoundImageView(getActivity());
					photoView.setType(RoundImageView.TYPE_ROUND);
					photoView.setBorderRadius(8);
					photoView.setBackgroundDrawable(getResources().getDrawable(R.drawable.post_item_bg));
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int)getResources().getDimension(R.dimen.margin50), 
									(int)getResources().getDimension(R.dimen.margin50));
					params.gravity=Gravity.CENTER_VERTICAL;
					params.leftMargin = (int)getResources().getDimension(R.dimen.margin10);
					params.topMargin = (int)getResources().getDimension(R.dimen.margin10);
					params.bottomMargin = (int)getResources().getDimension(R.dimen.margin10);
					photoView.setLayoutParams(params);
					photosLayout.addView(photoView);
					// The tag is the photoEntities index: the click opens the viewer at this
					// photo, and a delete from there removes this same index.
					photoView.setTag(i);
					list.add("file://" + photoEntity.getFile().getAbsolutePath());
					
					LoadImageHelper.loadFlagImageWithinCache(getActivity(),"file://" + photoEntity.getFile().getAbsolutePath(),photoView, R.drawable.thumbnails_default);
					photoView.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							int pos =(Integer) v.getTag();
							PhotoTraceDialog dialog = new PhotoTraceDialog(getActivity(), 
									list,pos,null, getResources().getDrawable(R.drawable.thumbnails_default));
							dialog.setListener(new OnPhotoDeleteListener() {
								
								@Override
								public void onDelete(int position) {
									// After removal, the chooser's selected count is synced and
									// both the thumbnails and the counters are redrawn from the
									// shorter list.
									photoEntities.remove(position);
									MediaChooser.setSelectedMediaCount(photoEntities.size());
									LogUtil.i(TAG,list.size()+" list " +list.toString());
									LogUtil.i(TAG,"photoEntities "+photoEntities.toString());
									updataePhotosLayout();
									checkIfNeedSetViewStatus();
								}
							});
							dialog.show();
						}
					});
				}
			}
		}
	}
	
	/**
	 * Shows one of three states: no photos (hint and button shown, strip hidden), exactly
	 * MAX_CHOOSE photos, or anything in between. For example, two photos give the label "2", a
	 * visible strip and a hidden hint.
	 */
	private void checkIfNeedSetViewStatus() {
		if(photoEntities.size() == 0) {//没有图片
			photoCount.setVisibility(View.GONE);
			addPhotoHint.setVisibility(View.VISIBLE);
			addPhotoBtn.setVisibility(View.VISIBLE);
			
			photosLayout.setVisibility(View.GONE);
			
		} else if (photoEntities.size() == MAX_CHOOSE){//最多图片
			// At the limit, the add button's visibility is not changed here; the click handler
			// refuses further photos instead.
			photoCount.setVisibility(View.VISIBLE);
			photoCount.setText(photoEntities.size() + "");
			addPhotoHint.setVisibility(View.GONE);
			
			photosLayout.setVisibility(View.VISIBLE);
			
			ViewGroup.LayoutParams params = photosLayout.getLayoutParams();
			params.height = imageHeight;
			photosLayout.requestLayout();
		} else{
			photoCount.setVisibility(View.VISIBLE);
			addPhotoBtn.setVisibility(View.VISIBLE);
			addPhotoHint.setVisibility(View.GONE);
			photosLayout.setVisibility(View.VISIBLE);
			
			ViewGroup.LayoutParams params = photosLayout.getLayoutParams();
			params.height = imageHeight;
			photosLayout.requestLayout();
			
			photoCount.setText(photoEntities.size() + "");
		}
	}
	/**
	 * 点击这里开始上传
	 */
	public void post() {
		// Empty text stops the post before anything else is checked or uploaded.
		final String content = contentInput.getText().toString();
		if(TextUtils.isEmpty(content)) {
			ToastUtils.showWarningToast(getActivity(), "还没填写内容喔");
			return;
		}
		SoftInputUtils.closedSoftInput(getActivity());
		//发表添加图片
		if (photoEntities != null && photoEntities.size() > 0) {
			LogUtil.i(TAG, "图片数量" + photoEntities.size());
			// With photos, the association and content checks are deferred to onUploadSuccess,
			// which runs after UploadPhotoUtils reports an uploaded photo.
			UploadPhotoUtils.onUploadBegin();
		} else {
						if(title.length() == 0) {
							ToastUtils.show(getActivity(), "还没有选择圈子喔");
						} else {
							String contentDetail = contentInput.getText().toString();
							if(contentDetail.trim().length() == 0) {
								ToastUtils.show(getActivity(), "还没有写态度喔");
							} else {
								// Without a vote, an empty string and zero items are sent; a vote
								// with three items sends its JSON and 3.
								String votPost=vote==null?"":new Gson().toJson(vote);
								int itemSize=vote==null?0:vote.getItems().size();
								UploadPhotoUtils.postContent(contentInput.getText().toString(), link,title, getActivity(), votPost,itemSize);
							}
						}
					
			
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtil.i(TAG, "  WritePostFragment  写态度     onActivityResult ");
		LogUtil.i(TAG, "requestCode  "+requestCode);
		LogUtil.i(TAG, "resultCode"+resultCode);
		LogUtil.i(TAG, "data  "+data);
		// Dispatch order matters: the three known request codes are tested first and everything
		// else is treated as a camera result. A RESULT_OK result is expected to carry data.
		if(requestCode==REQ_CODE_CREATE_VOTE && resultCode==Activity.RESULT_OK){
			vote = (VotePost) data.getSerializableExtra("key-bean");
			//更新投票数目
			if(vote!=null){
				String json =new Gson().toJson(vote);
				LogUtil.i(TAG, "json "+json);
				LogUtil.i(TAG, vote.toString());
				int size=vote.getItems().size();
				// A vote with zero items leaves the vote label as it was.
				if(size>0){
					voteCount.setVisibility(View.VISIBLE);
					voteCount.setText(size+"");
				}
			}else{
				voteCount.setVisibility(View.GONE);
			}
		}else if(requestCode==REQ_CODE_SELECT_ASSOCIATION && resultCode == Activity.RESULT_OK) { // 更新 圈子
			title = data.getStringExtra("key-string");
			addAssociationBtn.setText(title);
			LogUtil.i(TAG, title);
		}else if(requestCode==REQ_CODE_SELECT_TOPIC && resultCode == Activity.RESULT_OK) { // 添加话题
			// The topic is wrapped in # marks and appended to the end of the text, e.g. "abc" plus
			// topic "x" gives "abc#x#".
			String topic = "#"+data.getStringExtra("key-string")+"#";
			contentInput.setText(contentInput.getText().toString()+topic);
			LogUtil.i(TAG, topic);
		}else{
			//处理选取的图片
			photoChooserHandler.handleActivityResult(getActivity(), data,
					requestCode, resultCode, new UploadPhotoUtils.OnPhotoChoose() {

						@Override
						public void onChoose(File file, String fileName) {
							// Null or missing files from the camera are ignored, so no empty entry
							// is added.
							if (file == null || !file.exists())
								return;
							UploadPhotoUtils.PhotoEntity pe = new UploadPhotoUtils.PhotoEntity();
							pe.setFile(file);
							pe.setFileName(fileName);
							photoEntities.add(pe);
							
							// Keeps the media chooser's count in step with the attached photos
							// before redrawing.
							MediaChooser.setSelectedMediaCount(photoEntities.size());
							checkIfNeedSetViewStatus();// 检查 告诉ImageView 显示
							updataePhotosLayout();
						}
					},false);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.write_standpoint_add_link_done: //完成 添加链接了
			String url = linkInput.getText().toString();
			// The typed text becomes the link even when empty; the bar then switches back to the
			// normal bottom layout.
			link = url;
			if (TextUtils.isEmpty(url)){
				addLinkBtn.setBackgroundResource(R.drawable.btn_link);
				
			}else{
				addLinkBtn.setBackgroundResource(R.drawable.btn_link);
				
			}

			setVisibility(true, false);
			break;
		case R.id.write_standpoint_add_photo_btn: //添加照片
			// The same toast is shown when the limit is reached and when the dialog is already
			// open, so a second tap cannot open it twice.
			if (photoEntities.size() >= MAX_CHOOSE|| uploadPhotoDialog.isShowing()) {
				ToastUtils.show(getActivity(), "最多只能选择四张图片");
			} else {
				uploadPhotoDialog.show();
			}
			
			break;
		case R.id.write_standpoint_add_link_btn:// 添加连接
			showLinkDialog();
			break;
		case R.id.write_standpoint_add_topic_btn:// 添加话题
			//点击 ----- 选择话题 
			selectPostTopic();
			break;
		case R.id.write_standpoint_add_vote_btn:// 添加投票
			createVote();
			break;
		case R.id.write_standpoint_add_association_btn://选择圈子
			selectPostGroup();
		default:
			break;
		}
	}
	/**
	 * 显示添加链接布局
	 */
	private void showLinkDialog(){
		AddLinkDialog dialog = new AddLinkDialog(getActivity());
		dialog.setOnCommitClickListener(this);
		dialog.show();
	}
		/**
	 * 选择话题
	 */
	private void selectPostTopic(){
		JumpUtils.toSelectTopicActivity(getActivity(), REQ_CODE_SELECT_TOPIC);
	}
	/**
	 * 创建一个投票
	 */
	private void createVote(){
		JumpUtils.toCreateVoteActivity(getActivity(), REQ_CODE_CREATE_VOTE);
	}
	
	/**
	 * 选择点发表到那个圈子
	 */
	private void selectPostGroup(){
		JumpUtils.toSelectAssociationActivity(getActivity(), REQ_CODE_SELECT_ASSOCIATION);
	}
	
	/**
	 * Handles the three choices of the photo source dialog.
	 */
	private UploadPhotoDialog.OnItemClick dialogItemClick = new UploadPhotoDialog.OnItemClick() {
		

		@Override
		public void onCancel() {
			uploadPhotoDialog.dismiss();
		}

		@Override
		public void onClickTakePhoto() {
			// The camera result comes back through onActivityResult and its fallback branch.
			photoChooserHandler.startActivity(getActivity(), UploadPhotoUtils.PhotoType.TAKE_PHOTO);
			uploadPhotoDialog.dismiss();

		}

		@Override
		public void onClickPickAlbum() {
			// Passes the full limit; setAdapter later lowers the chooser limit to the number of
			// slots left.
			startChoosePhotos(MAX_CHOOSE);
		}
	};
	BroadcastReceiver videoBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			Toast.makeText(getActivity(), "yippiee Video ", Toast.LENGTH_SHORT).show();
			Toast.makeText(getActivity(),
					"Video SIZE :" + intent.getStringArrayListExtra("list").size()
					, Toast.LENGTH_SHORT).show();
			setAdapter(intent.getStringArrayListExtra("list"));
		}
	};
    /**
     * Receives the album chooser's selected paths under the extra "list" and appends them through
     * setAdapter; a missing list shows a count of 0 and adds nothing.
     */
    BroadcastReceiver imageChooseReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            Toast.makeText(getActivity(),
                    "图片数量" + (intent.getStringArrayListExtra("list")==null?0:intent.getStringArrayListExtra("list").size())
                    , Toast.LENGTH_SHORT).show();
            if(intent.getStringArrayListExtra("list")!=null){
            	LogUtil.i(TAG,"list  image : "+intent.getStringArrayListExtra("list").toString());
            	setAdapter(intent.getStringArrayListExtra("list"));
            }
        }
    };
    /**
     * 注册接口
     */
    private void registerChooseReceiver() {
    	// Listens for the "welnoria_chooser_action" broadcast through AppUtils; onDestroy undoes
    	// this registration.
    	IntentFilter imageIntentFilter = new IntentFilter("welnoria_chooser_action");
		AppUtils.registerPrivateReceiver(getActivity(), imageChooseReceiver, imageIntentFilter);
	}
    /**
     * 注销接口
     */
	private void unRegisterChoosePhotoReceiver(){
		// Must be paired with a prior registerChooseReceiver call, since unregistering a receiver
		// that is not registered throws IllegalArgumentException.
		getActivity().unregisterReceiver(imageChooseReceiver);
	}
	/**
	 * 跳转选择图片activity
	 */
	private void startChoosePhotos(int chooseSize){
		LogUtil.i(TAG," chooseSize  最大选择量   "+chooseSize);
		// The chooser is started with startActivity, not for a result, so its selection returns as
		// a broadcast rather than through onActivityResult.
		MediaChooser.setSelectionLimit(chooseSize);
		Intent intent     = new Intent(getActivity(), WelnoriaFolderPreViewPhotoChooseActivity.class);
		startActivity(intent);
	}
	/**
	 * Appends one entry per path and redraws after each. A path with no file gets an empty file
	 * created, and an IOException there is only printed.
	 */
	private void setAdapter(List<String> fileArray) {
		if(fileArray!=null && fileArray.size()>0){
			for(String file: fileArray){
	    		UploadPhotoUtils.PhotoEntity pe = new UploadPhotoUtils.PhotoEntity();
	    		File tempFile = new File(file);
				if (!tempFile.exists()) {
					try {
						tempFile.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				pe.setFile(tempFile);
				pe.setFileName(tempFile.getName());
				photoEntities.add(pe);
				checkIfNeedSetViewStatus();// 检查 告诉ImageView 显示
				updataePhotosLayout();
	    	}
		}
		// Sets the chooser limit to the slots left, e.g. one existing photo plus two chosen leaves
		// a limit of 1.
		MediaChooser.setSelectionLimit(MAX_CHOOSE-photoEntities.size());
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("发表态度");
	}


	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("发表态度");
	}


	@Override
	public void onStop() {
		super.onStop();

	}
	/**
	 * -1 means no arguments were given; it maps to no draft file in difSharePrefrence.
	 */
	private int from=-1;
	/**
	 * 返回处理:没有待恢复的任务则保存编辑内容后直接关闭,否则打开之前任务中的 Intent
	 */
	public void onBackPressed(){
		//点击返回按钮处理 
		if(!HomeActivity.isTerminalContinuous||HomeActivity.intents==null||HomeActivity.intents.size()<=0){
			// Reached when continuation is off or the HomeActivity.intents stack is null or empty:
			// the draft is saved and the activity closed.
			saveEditPerference(); //保存编辑内容
			getActivity().finish();
		}else{//执行前一个任务
			LogUtil.i(TAG, "  没有  执行  *********************  "+HomeActivity.intents.toString());
			// Drops the stack's last intent, then reopens the new last one with the slide
			// animation if any remain.
			HomeActivity.intents.removeLast(); 
			if(HomeActivity.intents.size()>0){
				Intent intent =HomeActivity.intents.getLast(); //返回上一个动作
				getActivity().startActivity(intent);
				getActivity().overridePendingTransition(R.anim.left_in, R.anim.right_out);
				saveEditPerference(); //保存编辑内容
				getActivity().finish();
			}else{
				// With the stack now empty, origins 1, 2 and 5 return to HomeActivity, while other
				// origins just finish; every branch saves the draft before finishing.
				Intent intent=null;
				if(from == 1 
						|| from == 2 || from == 5){
					intent = new Intent(getActivity(),HomeActivity.class);
				}
				if(intent != null) getActivity().startActivity(intent);
				getActivity().overridePendingTransition(R.anim.left_in, R.anim.right_out);
				saveEditPerference(); //保存编辑内容
				getActivity().finish();
				LogUtil.i(TAG, "  没有  执行  *********************  ");
			}
		}
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Saves the draft before the state is handed to the framework, so a process restart can
		// restore the text and photos.
		saveEditPerference(); //保存编辑内容
		super.onSaveInstanceState(outState);
	}
    
    /**
     * 把有改变的内容 ---- 图片 ,人数 ,文字  保存--- 在哪个Activity保存
     * 获取对应标识
     * @param from
     */
    private void difSharePrefrence(int from){
    	// Origins 1 and 2 share save_main, 3 uses save_square and 5 uses save_focus. Any other
    	// value leaves sp as it was, which is null unless an earlier call set it.
    	if(from == 1 || from == 2){
    		sp = getActivity().getSharedPreferences(PREFRENCE_FILE_EDIT_SAVE_FROM_MAIN, Context.MODE_PRIVATE);
    		LogUtil.i(TAG, "FROM_HOME");
    	}else if(from == 3){
    		sp = getActivity().getSharedPreferences(PREFRENCE_FILE_EDIT_SAVE_FROM_SQUARE, Context.MODE_PRIVATE);
    		LogUtil.i(TAG, "FROM_SQUARE");
    	}else if(from == 5){
    		sp = getActivity().getSharedPreferences(PREFRENCE_FILE_EDIT_SAVE_FROM_FOCUS, Context.MODE_PRIVATE);
    		LogUtil.i(TAG, "FROM_FOCUS");
    	}
    }
    
    /**
     * 保存在中间状态时的 编辑内容
     * 
     * save content
     * save url
     * save file
     * filename
     * photocount
     * topiccount
     * linkcount
     * votecount
     * 
     */
    private void saveEditPerference(){
    	LogUtil.i(TAG, "saveEditPerference  ***************************   ");
    	LogUtil.i(TAG, contentInput.getText().toString());
    	difSharePrefrence(from);
    	if(sp!=null){
    		SharedPreferences.Editor editor =sp.edit();
    		editor.putString(PREFRENCE_KEY_EDIT_CONTENT, contentInput.getText().toString());
    		editor.putString(PREFRENCE_KEY_EDIT_ADDRESS, linkInput.getText().toString());
    		// All four slots are blanked first, so a shorter draft leaves no stale paths: after
    		// three photos are saved and then one, slots 2 and 3 become empty.
    		for (int i=1;i<MAX_CHOOSE+1;i++){
				editor.putString(PREFRENCE_KEY_EDIT_FILE_PIX + i,"");
				editor.putString(PREFRENCE_KEY_EDIT_FILENAME_PIX + i,"");
    		}
    		// Slots are 1-based: the photo at index 0 is stored under file1 and filename1.
    		for( int i=0;i<photoEntities.size();i++){//photoEntities 不为空才能装入
    			editor.putString(PREFRENCE_KEY_EDIT_FILE_PIX + (i+1),photoEntities.get(i).getFile().getAbsolutePath());
    			editor.putString(PREFRENCE_KEY_EDIT_FILENAME_PIX + (i+1),photoEntities.get(i).getFileName());
    		}
    		
    		// Counters are stored as their label text, not as numbers, and are restored the same
    		// way.
    		editor.putString(PREFRENCE_KEY_PHOTO_COUNT, photoCount.getText().toString());
    		editor.putString(PREFRENCE_KEY_TOPIC_COUNT, topicCount.getText().toString());
    		editor.putString(PREFRENCE_KEY_LINK_COUNT, linkCount.getText().toString());
    		editor.putString(PREFRENCE_KEY_VOTE_COUNT, voteCount.getText().toString());
    		// commit writes synchronously, so the draft is on disk before finish() runs.
    		editor.commit();
    	}
    }
	
	private void getSaveEditPerference(int from){
		difSharePrefrence(from);
		if(sp!=null){
			contentInput.setText(sp.getString(PREFRENCE_KEY_EDIT_CONTENT, ""));
			linkInput.setText(sp.getString(PREFRENCE_KEY_EDIT_ADDRESS, ""));
			if (!TextUtils.isEmpty(linkInput.getText())) {
				link = linkInput.getText().toString();
			}
    		if(photoEntities==null){
    			photoEntities=new ArrayList<UploadPhotoUtils.PhotoEntity>();
    		}
			for (int i=1;i<MAX_CHOOSE+1;i++){
				String filePath=sp.getString(PREFRENCE_KEY_EDIT_FILE_PIX+i, "");
				String fileName=sp.getString(PREFRENCE_KEY_EDIT_FILENAME_PIX+i, "");
				// A slot is restored only when both its path and its name are non-empty and the
				// file still exists. Skipped slots let later photos move up, e.g. if file2 is
				// gone, file3 becomes index 1.
				if(fileName.length()>0&&filePath.length()>0){
					File f = new File(filePath);
					if(!f.exists()){
						continue;
					}
					UploadPhotoUtils.PhotoEntity entity =new UploadPhotoUtils.PhotoEntity(fileName,f);//拿到图片数据
					photoEntities.add(entity);
				}
			}
			// Without a draft file (an origin other than 1, 2, 3 and 5) there are no counts to restore.
			photoCount.setText(sp.getString(PREFRENCE_KEY_PHOTO_COUNT, ""));
			topicCount.setText(sp.getString(PREFRENCE_KEY_TOPIC_COUNT, ""));
			linkCount.setText(sp.getString(PREFRENCE_KEY_LINK_COUNT, ""));
			voteCount.setText(sp.getString(PREFRENCE_KEY_VOTE_COUNT, ""));
		}
		// The photo label is overwritten with the actual restored count, which can be lower than
		// the saved label text.
		if(photoEntities.size()>0){
			photoCount.setText(photoEntities.size()+"");
		}
		// Tells the media chooser how many photos are already attached, so its selection limit
		// counts them.
		MediaChooser.setSelectedMediaCount(photoEntities.size());//标记已选择图片数量
		
		LogUtil.i(TAG, "photoEntities "+photoEntities.size()+" ::  "+photoEntities);//拿到图片数据
		if(sp==null) return; // opened from no list with a draft file (version A's write tab)
		LogUtil.i(TAG, "content  "+sp.getString(PREFRENCE_KEY_EDIT_CONTENT, ""));
		LogUtil.i(TAG, "url  "+sp.getString(PREFRENCE_KEY_EDIT_ADDRESS, ""));
		LogUtil.i(TAG, "votecount  "+sp.getString(PREFRENCE_KEY_VOTE_COUNT, ""));
		LogUtil.i(TAG, "photocount  "+sp.getString(PREFRENCE_KEY_PHOTO_COUNT, ""));
		LogUtil.i(TAG, "linkcount  "+sp.getString(PREFRENCE_KEY_LINK_COUNT, ""));
		LogUtil.i(TAG, "topiccount  "+sp.getString(PREFRENCE_KEY_TOPIC_COUNT, ""));
	}
	private void clearSharePreference(int from){
		difSharePrefrence(from);
		if(sp!=null){
			SharedPreferences.Editor editor =sp.edit();
			editor.clear();
			editor.commit();
		}
		// The separate "vote" preferences file is cleared for every origin, even when no draft
		// file was found.
		SharedPreferences sp2=getActivity().getSharedPreferences("vote", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor =sp2.edit();
		editor.clear();
		editor.commit();
		
	}

	@Override
	public void onUploadPrepare(int pos) {
	}
	/**
	 * 上传图片
	 */
	@Override
	public void onUploadStart(int pos) {
		// pos indexes photoEntities. A name containing ".gif" goes to uploadFile as "gif", one
		// containing ".bmp" is sent as image/bmp, and anything else, e.g. "a.png", is sent as
		// image/jpeg.
		UploadPhotoUtils.PhotoEntity entity = photoEntities.get(pos);
		File file = entity.getFile();
		if (file.getName().contains(".gif")) {
			UploadPhotoUtils.uploadFile(uploadManager, file, "gif",
					photoEntities);
		} else {
			String type = "image/jpeg";
			if (file.getName().contains(".bmp")) {
				type = "image/bmp";
			}
			UploadPhotoUtils.uploadImage(uploadManager, file, type,
					photoEntities);
		}
	}

	@Override
	public boolean hasNext(int cur) {
		boolean hasNext = false;
		// True only when cur is inside the list and that entry is non-null; with two photos, cur 2
		// returns false.
		if (photoEntities != null && (photoEntities == null || cur < photoEntities.size())) {
			UploadPhotoUtils.PhotoEntity entity = photoEntities.get(cur);
			if (entity != null) {
				hasNext = true;
			}
		}
		return hasNext;
	}

	@Override
	public void onUploadSuccess(int pos, String result) {

		// Repeats the association and content checks that post() makes on the no-photo path, then
		// posts with the same vote JSON and item count.
		if (title.length() == 0) {
			ToastUtils.show(getActivity(), "还没有选择圈子喔");
		} else {
			String contentDetail = contentInput.getText().toString();
			if (contentDetail.trim().length() == 0) {
				ToastUtils.show(getActivity(), "还没有写态度喔");
			} else {
				String votPost=vote==null?"":new Gson().toJson(vote);
				int size=vote==null?0:vote.getItems().size();
				UploadPhotoUtils.postContent(contentInput.getText().toString(), link,
						title, getActivity(), votPost,size);
			}
		}
	}

	@Override
	public void onUploadFaild(int pos) {
		ToastUtils.showWarningToast(getActivity(), "图片上传失败");
	}
	@Override
	public void onPostContentSucessed() {
		ToastUtils.show(getActivity(), "发表成功");
		// The in-memory fields and draft files are emptied before onBackPressed, which saves a
		// draft again from the emptied text, link and photo list.
		photoEntities.clear();
		contentInput.setText("");
		linkInput.setText("");
		clearSharePreference(from);
		isStandpointRelease = true;
		onBackPressed();
	}

	@Override
	public void onPostContentFaild() {
		
	}
	@Override
	public void onDestroy() {
		// Unregisters the chooser receiver before the fragment goes away, so no broadcast reaches
		// it afterwards.
		unRegisterChoosePhotoReceiver();
		super.onDestroy();
	}

	@Override
	public void onCommitClick(String link) {
		this.link =link;
		// A blank or whitespace-only link hides the counter; any other link shows "1", since only
		// one link is kept. The blank value is still stored.
		if(link.trim().length()==0){
			linkCount.setVisibility(View.GONE);
		}else{
			linkCount.setVisibility(View.VISIBLE);
			linkCount.setText("1");
		}
	}
    
}
