/*
 * Builds a post from text, pictures, tags, links, a vote and a chosen club, then uploads the
 * pictures and sends everything to the server as one form. Picture choices live in the static
 * AlbumAdapter.mSelectedImage list shared with the album screen; onResume hands it to the
 * horizontal picture strip, and refershBottomBar turns the picture, vote and link state into
 * counters on the bottom bar. Topic, mention and vote screens report back through onActivityResult
 * by request code, while the club and links come from dialogs. publish checks the club and text,
 * uploads the pictures, and only after every upload succeeds calls publishTextContent. The draft
 * is written to SharedPreferences on every onStop but is read back in onCreateView only in NORNAL
 * mode.
 */
package com.welnoria.app.activity.publish;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.qiniu.android.storage.UploadManager;
import com.welnoria.app.R;
import com.welnoria.app.activity.album.AlbumActivity;
import com.welnoria.app.activity.album.AlbumAdapter;
import com.welnoria.app.activity.association.terminal.AssociationPostsFragment;
import com.welnoria.app.activity.base.BaseFragment;
import com.welnoria.app.activity.friend.choose.ChooseFriendActivity;
import com.welnoria.app.activity.home.MainActivity;
import com.welnoria.app.activity.home.RecommendNewestFragment;
import com.welnoria.app.activity.search.SearchTopicPostFragment;
import com.welnoria.app.activity.topic.SearchTopicActivity;
import com.welnoria.app.activity.vote.VoteActivity;
import com.welnoria.app.model.Association;
import com.welnoria.app.model.DataWrapper;
import com.welnoria.app.model.User;
import com.welnoria.app.model.VotePost;
import com.welnoria.app.util.AccountHelper;
import com.welnoria.app.util.CstToast;
import com.welnoria.app.util.JumpUtil;
import com.welnoria.app.util.LogUtil;
import com.welnoria.app.util.ToastUtils;
import com.welnoria.app.util.UploadPictureUtils;
import com.welnoria.app.widget.ImageViewPagerDialog;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * @Description: 发布页
 */
public class PublishFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Tag for the upload progress log lines in publish.
	 */
	private String TAG = "PublishFragment";

	private RecyclerView mPictureListRv;
	private RelativeLayout mFansClubRl;
	private EditText mContentEt;
	private TextView mFansClubTv;
	/**
	 * Indexes 0 to 4 follow mImageViewIds and mTextViewIds: picture, topic, at, vote, link.
	 * refershBottomBar relies on this order when it reads indexes 0, 3 and 4.
	 */
	private List<ImageView> mImageViews;
	private List<TextView> mTextViews;

	private final int TOPIC_REQUEST_CODE = 0;
	/**
	 * addTopic, addAt and addVote start their screens with these request codes, and
	 * onActivityResult routes each result by them.
	 */
	private final int AT_REQUEST_CODE = TOPIC_REQUEST_CODE
			+ 1;
	private final int VOTE_REQUEST_CODE = AT_REQUEST_CODE
			+ 1;

	/**
	 * Public value 3, distinct from the private codes 0 to 2, so each case in the onActivityResult
	 * switch is reached by only one code.
	 */
	public final static int OTHER_CLUB_REQUEST_CODE = 3;
	/**
	 * Set from the arguments, the club dialog, an OTHER_CLUB_REQUEST_CODE result or the restored
	 * draft. publish stops with a toast while it is null.
	 */
	private Association club;

	private UploadManager uploadManager;

	private WaitUploadDialog waitUploadDialog;

	private PictureListAdapter adapter;
	private ChooseFansClubDialog chooseFansClubDialog;

	private WriteLinksDialog writeLinksDialog;

	private SharedPreferences sharedPreferences;

	private SharedPreferences.Editor editor;

	/**
	 * Keys in the draft file. Every value except KEY_CONTENT is Gson JSON; KEY_CONTENT holds the
	 * raw text.
	 */
	private final String KEY_CLUB = "key_club";
	private final String KEY_TAGS = "key_tags";
	private final String KEY_LINKS = "key_link";
	private final String KEY_VOTE = "key_vote";
	private final String KEY_CONTENT = "key_content";
	private final String KEY_PHOTO = "key_photo";

	/** 标签 */
	private List<String> mTags = new ArrayList<String>();
	/** 所有网址 */
	private List<String> mLinks = new ArrayList<String>();
	/** 标准发布页 */
	public static final int NORNAL = 1;
	/** 海报集锦 */
	public static final int POSTER = 2;
	/**
	 * Text from the arguments that getDataFormLocal puts in front of the content. When it is
	 * non-empty, the saved content is dropped.
	 */
	private String topic = "";
	private VotePost mVote;
	private int mType = NORNAL;
	/**
	 * Ids of the bottom bar buttons. initImageViewList keeps this order, which refershBottomBar
	 * and mTextViewIds depend on.
	 */
	private int[] mImageViewIds = { R.id.fragment_publish_pictrue_iv,
			R.id.fragment_publish_topic_iv, R.id.fragment_publish_at_iv,
			R.id.fragment_publish_vote_iv, R.id.fragment_publish_link_iv };
	/** 计数的view，顺序和imageview一致 */
	private int[] mTextViewIds = { R.id.fragment_publish_pictrue_count_tv,
			R.id.fragment_publish_topic_count_tv,
			R.id.fragment_publish_at_count_tv,
			R.id.fragment_publish_vote_count_tv,
			R.id.fragment_publish_link_count_tv };
	private Gson gson = new Gson();
	/**
	 * A new dialog is built on each picture tap. The delete listener reads this field to refresh
	 * and dismiss the current one.
	 */
	ImageViewPagerDialog imageViewPagerDialog;

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// The arguments bundle is read without a null check. Missing keys leave mVote and club
		// null, mType NORNAL and topic empty.
		Bundle bundle = getArguments();
		mVote = (VotePost) bundle.getSerializable("key_bean");
		mType = bundle.getInt("key_int", NORNAL);
		club = (Association) bundle.getSerializable("key_id");
		topic = bundle.getString("key_string", "");
		uploadManager = new UploadManager();
		waitUploadDialog = new WaitUploadDialog(getActivity());
		// In POSTER mode the fixed poster tag fills index 0, so toChooseFansClub puts the club
		// name at index 1. The toast reads element 0 of the shared selection, so that list must
		// already hold a picture here.
		if (mType == POSTER) {
			mTags.add("嗨海报");
			Toast.makeText(getActivity(),
					"相片已经保存到" + AlbumAdapter.mSelectedImage.get(0), Toast.LENGTH_SHORT).show();
		}
		// One file holds the single draft for this screen.
		sharedPreferences = getActivity().getSharedPreferences(
				"welnoria_file_post_publish", Context.MODE_PRIVATE);
		// Kept for the commit in saveDataToLocal.
		editor = sharedPreferences.edit();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_publish, container,
				false);
		initView(view);
		// Only NORNAL restores the draft. It must run after initView, because it writes to
		// mContentEt and mFansClubTv.
		if (mType == NORNAL) {
			getDataFormLocal();
		}
		return view;
	}

	private void initView(View view) {
		mFansClubRl = (RelativeLayout) view
				.findViewById(R.id.fragment_publish_fans_rl);
		mFansClubTv = (TextView) view
				.findViewById(R.id.fragment_publish_fans_tv);
		mFansClubRl.setOnClickListener(this);
		mContentEt = (EditText) view.findViewById(R.id.fragment_publish_point_et);
		mPictureListRv = (RecyclerView) view
				.findViewById(R.id.fragment_publish_pictrue_list_rv);
		initPictureList();
		initImageViewList(view);
		initTextViewList(view);
		// POSTER mode disables picture picking. refershBottomBar repeats this on every refresh.
		if (mType == POSTER) {
			mImageViews.get(0).setEnabled(false);
		}
	}

	/**
	 * Function:初始化选中的图片列表
	 * 
	 */
	private void initPictureList() {
		// 设置水平
		mPictureListRv.setLayoutManager(new LinearLayoutManager(getActivity(),
				LinearLayoutManager.HORIZONTAL, false));
		mPictureListRv.setItemAnimator(new DefaultItemAnimator());
		// The adapter starts on the shared static list. onResume hands it the list again, because
		// clearData and getDataFormLocal can put a new list object in that static field.
		adapter = new PictureListAdapter(getActivity(),
				AlbumAdapter.mSelectedImage, mType);
		mPictureListRv.setAdapter(adapter);
		adapter.setListItemClickListener(new PictureListAdapter.onPictureListItemClickListener() {

			@Override
			public void onPictureClick(int position) {
				imageViewPagerDialog = new ImageViewPagerDialog(
						getActivity(), AlbumAdapter.mSelectedImage,
						position,null,null);
				imageViewPagerDialog.setmType(ImageViewPagerDialog.TYPE_PUBLISH);
				imageViewPagerDialog
						.setOnDismissListener(new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dialog) {
								LogUtil.i(
										this,
										"onDismiss +"
												+ adapter
														.getmPicList()
														.toString());
								adapter.notifyDataSetChanged();
								// 更新图片数量提示
								refershBottomBar();
							}
						});
				imageViewPagerDialog
						.setOnDeletePhotoListener(new ImageViewPagerDialog.OnDeletePhotoListener() {

							@Override
							public void onDeletePhoto(int position) {

								// Removes the picture from the shared static selection. The pager
								// is refreshed at once; the strip and counters refresh in
								// onDismiss. Deleting the last picture closes the dialog.
								AlbumAdapter.mSelectedImage
										.remove(position);
								imageViewPagerDialog
										.getPagerAdapter()
										.notifyDataSetChanged();
								if (AlbumAdapter.mSelectedImage
										.size() == 0) {
									imageViewPagerDialog.dismiss();
								}
								LogUtil.i(
										this,
										"onDismiss +onDeletePhoto"
												+ imageViewPagerDialog
														.getPagerAdapter()
														.getList());

							}
						});
				imageViewPagerDialog.show();

			}

			@Override
			public void onAddPictureClick() {
				addPicture();
			}
		});
	}

	/**
	 * Function:添加图片
	 * 
	 */
	protected void addPicture() {
		Bundle bundle = new Bundle();
		bundle.putInt("key_int", 1);
		bundle.putBoolean("key_boolean", false);
		// Opens the album without waiting for a result. The pictures come back through the static
		// selection, which onResume reads.
		JumpUtil.toActivity(getActivity(), AlbumActivity.class, bundle,
				false, false);
	}

	private void initImageViewList(View view) {
		mImageViews = new ArrayList<ImageView>();
		// Appends in id order, so mImageViews.get(i) is the view for mImageViewIds[i].
		for (int x = 0; x < mImageViewIds.length; x++) {
			ImageView iv = (ImageView) view.findViewById(mImageViewIds[x]);
			iv.setOnClickListener(this);
			mImageViews.add(iv);
		}
	}

	private void initTextViewList(View view) {
		mTextViews = new ArrayList<TextView>();
		for (int x = 0; x < mTextViewIds.length; x++) {
			TextView tv = (TextView) view.findViewById(mTextViewIds[x]);
			mTextViews.add(tv);
		}
	}

	@Override
	public void initDataView(boolean isDataInit) {

	}
	/**
	 * Function:刷新整个底部状态栏
	 *
	 */
	private void refershBottomBar() {
		// In POSTER mode the picture button stays disabled and no picture count is shown.
		if (mType == POSTER) {
			mImageViews.get(0).setEnabled(false);
		} else {
			// Picture counter. With 3 pictures the badge shows "3" and the icon is selected; with
			// 0 the badge is hidden.
			if (adapter.getmPicList().size() > 0) {
				mTextViews
						.get(0)
						.setText(
								String.valueOf(adapter.getmPicList().size()));
				mImageViews.get(0).setSelected(true);
				mTextViews.get(0).setVisibility(View.VISIBLE);
			} else {
				mTextViews.get(0).setVisibility(View.INVISIBLE);
				mImageViews.get(0).setSelected(false);
			}
		}

		// Vote counter. A vote with 2 items shows "2". If mVote is set but has no items, this
		// block leaves the badge and icon as they were.
		if (null != mVote) {
			if (mVote.getItems().size() != 0) {
				mTextViews
						.get(3)
						.setText(
								String.valueOf(mVote.getItems().size()));
				mImageViews.get(3).setSelected(true);
				mTextViews.get(3).setVisibility(View.VISIBLE);
			}
		} else {
			mTextViews.get(3).setVisibility(View.INVISIBLE);
			mImageViews.get(3).setSelected(false);
		}

		// Link counter. Two added links show "2".
		if (mLinks.size() != 0) {
			mTextViews.get(4).setText(String.valueOf(mLinks.size()));
			mTextViews.get(4).setVisibility(View.VISIBLE);
			mImageViews.get(4).setSelected(true);
		} else {
			mTextViews.get(4).setVisibility(View.INVISIBLE);
			mImageViews.get(4).setSelected(false);
		}
	}



	@Override
	public void onClick(View v) {
		// The picture button opens the album directly. The topic, at and vote buttons open screens
		// whose results come back in onActivityResult.
		switch (v.getId()) {
		case R.id.fragment_publish_fans_rl:
			toChooseFansClub();
			break;
		case R.id.fragment_publish_pictrue_iv:
			addPicture();
			break;
		case R.id.fragment_publish_topic_iv:
			addTopic();
			break;
		case R.id.fragment_publish_at_iv:
			addAt();

			break;
		case R.id.fragment_publish_vote_iv:
			addVote();

			break;
		case R.id.fragment_publish_link_iv:
			addLinks();
			break;

		default:
			break;
		}
	}

	/**
	 * Function:选择归属俱乐部
	 * 
	 */
	private void toChooseFansClub() {

		// The dialog and its listener are created once and reused on later taps.
		if (chooseFansClubDialog == null) {
			chooseFansClubDialog = new ChooseFansClubDialog(getActivity());
			chooseFansClubDialog
					.setOnFansClubClickListerer(new ChooseFansClubDialog.OnFansClubClickListerer() {
						@Override
						public void onFansClubClick(Association focus) {
							club = focus;
							mFansClubTv.setText(focus.getName());
							// Keeps one club tag instead of adding one per choice. In NORNAL,
							// choosing A gives [A], then choosing B gives [B]. In POSTER, the list
							// goes from [poster tag] to [poster tag, A], and B later replaces
							// index 1.
							if (mType == NORNAL) {
								if (mTags.size() < 1) {
									mTags.add(focus.getName());
								} else {
									mTags.set(0, focus.getName());
								}

							} else if (mType == POSTER) {
								if (mTags.size() < 2) {
									mTags.add(focus.getName());
								} else {
									mTags.set(1, focus.getName());
								}

							}
							chooseFansClubDialog.dismiss();
						}
					});
		}
		chooseFansClubDialog.show(getChildFragmentManager(),
				"chooseFansClubDialog");

	}

	/**
	 * Function:添加话题
	 * 
	 */
	private void addTopic() {
		// The chosen topic arrives under TOPIC_REQUEST_CODE.
		JumpUtil.toActivityForResult(getActivity(),
				SearchTopicActivity.class, null, TOPIC_REQUEST_CODE, false);
	}

	private void addAt() {
		Bundle bundle = new Bundle();
		// Passes the stored login token to the friend chooser.
		bundle.putString("key_string",
				AccountHelper.readToken(getActivity()));
		JumpUtil.toActivityForResult(getActivity(),
				ChooseFriendActivity.class, bundle, AT_REQUEST_CODE, false);

	}

	private void addVote() {
		Bundle bundle = new Bundle();
		bundle.putInt("key_int", VoteActivity.POINT_TYPE);
		// Passes the current vote, which may be null, so the vote screen can start from it.
		bundle.putSerializable("key_bean", mVote);
		JumpUtil.toActivityForResult(getActivity(), VoteActivity.class,
				bundle, VOTE_REQUEST_CODE, false);

	}

	private void addLinks() {
		// Built once. Empty input is ignored, but the dialog closes in both cases.
		if (writeLinksDialog == null) {
			writeLinksDialog = new WriteLinksDialog(getActivity());
			writeLinksDialog
					.setOnEnterClickListener(new WriteLinksDialog.OnEnterClickListener() {

						@Override
						public void onEnterClick(String editTextString) {
							if (!TextUtils.isEmpty(editTextString)) {
								mLinks.add(editTextString);
								refershBottomBar();
							}
							writeLinksDialog.dismiss();
						}
					});
		}
		writeLinksDialog.show();

	}

	@Override
	public void onResume() {
		super.onResume();
		// Shows pictures picked in the album after returning from it. The guard is needed because
		// clearData sets the static list to null.
		if (AlbumAdapter.mSelectedImage != null) {
			adapter.setmPicList(AlbumAdapter.mSelectedImage);
			adapter.notifyDataSetChanged();
		}
		refershBottomBar();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Reads data without a null check. Content "hi" with topic "x" becomes "hi#x#", and the
		// cursor moves to the end.
		case TOPIC_REQUEST_CODE:
			Bundle bundle = data.getExtras();
			String returnString = bundle.getString("key_string");
			String point = mContentEt.getText().toString() + "#"
					+ returnString + "#";
			mContentEt.setText(point);
			mContentEt.setSelection(point.length());
			break;
		case AT_REQUEST_CODE:
			String content = mContentEt.getText().toString();
			List<User> selectList = (List<User>) data
					.getSerializableExtra("key_array");
			// Each user adds "@nickname " in turn. Content "hi" with users A and B becomes "hi@A
			// @B ".
			for (int i = 0; i < selectList.size(); i++) {
				content += "@" + selectList.get(i).getNickname() + " ";
			}
			mContentEt.setText(content);
			mContentEt.setSelection(content.length());
			break;
		case VOTE_REQUEST_CODE:
			// Replaces the vote with whatever the vote screen returned, which may be null, then
			// refreshes the counters.
			mVote = (VotePost) data.getExtras().getSerializable("key_bean");
			LogUtil.i(this, "mVote" + mVote);
			refershBottomBar();
			break;
		case OTHER_CLUB_REQUEST_CODE:
			Bundle extras = data.getExtras();
			Association c = (Association) extras
					.getSerializable("key_bean");
			LogUtil.i(this, "onActivityResult" + c);
			// Only a non-null club is taken. Unlike the dialog path, mTags is not changed here.
			if (c != null) {
				club = c;
				mFansClubTv.setText(club.getName());
			}
			break;

		default:
			break;
		}
	}

	public void publish() {
		// Checks the club and text before any upload starts, so nothing is uploaded for a form
		// that would be rejected.
		if (club == null || TextUtils.isEmpty(String.valueOf(club.getId()))) {
			ToastUtils.show(getActivity(), "请选择球迷会！");
			return;
		}

		if (TextUtils.isEmpty(mContentEt.getText().toString())) {
			ToastUtils.show(getActivity(), "没有输入任何内容！");
			return;
		}

		// Pictures go up first. The text form is sent only from onUploadAllSuccess. A failure
		// shows a warning and closes the wait dialog, and nothing is posted.
		UploadPictureUtils.upLoadPictures(uploadManager,
				AlbumAdapter.mSelectedImage,
				new UploadPictureUtils.OnPhotoUploadListener() {
					@Override
					public void progress(String key, double percent) {
						LogUtil.i(TAG, "upLoadPictures 进行中 " + percent);
					}

					@Override
					public void onUploadSuccess(int position, String url) {
						LogUtil.i(TAG, "upLoadPictures 成功 第" + position
								+ "位" + url);
					}

					@Override
					public void onUploadStart(int position) {
						LogUtil.i(TAG, "upLoadPictures 开始 第" + position
								+ "位");
						waitUploadDialog.show();
						// position is zero-based, so the first picture, at position 0, is shown as
						// number 1.
						waitUploadDialog.setContent("上传第" + (position+1)
								+ "张");
					}

					@Override
					public void onUploadPrepare(int position) {
						LogUtil.i(TAG, "upLoadPictures 准备开始第" + position
								+ "位");
					}

					@Override
					public void onUploadFaild(int position) {
						LogUtil.i(TAG, "upLoadPictures 失败 " + position);
						ToastUtils.showWarningToast(getActivity(),
								"上传失败");
						waitUploadDialog.dismiss();
					}

					@Override
					public void onUploadAllSuccess(List<String> upLoadedImages) {
						LogUtil.i(TAG, "upLoadPictures 全部成功");
						// The request is started before the dialog text changes. The dialog closes
						// in the request callback.
						publishTextContent(upLoadedImages);
						if (waitUploadDialog.isShowing()) {
							waitUploadDialog.getPercentTv().setText(
									"请稍候");
							waitUploadDialog.getContentTv().setText(
									"正在发表");
						}
					}

				});

	}

	private void publishTextContent(List<String> upLoadedImages) {

		String url = "https://api.fanclub.example/bbs/api/topic/create";
		Gson gson = new Gson();
		String content = mContentEt.getText().toString();
		// Each list becomes a string with a comma after every item (see listToString).
		String imgs = listToString(upLoadedImages);
		String links = listToString(mLinks);
		String tags = listToString(mTags);
		String token = AccountHelper.readToken(getActivity());
		// Left empty when there is no vote; otherwise it holds the vote as Gson JSON.
		String voteObj = "";
		if (mVote != null) {
			voteObj = gson.toJson(mVote);
		}
		String cid = "";
		if (club != null) {
			cid = String.valueOf(club.getId());
		}
		// The club check is repeated here, because this method runs later from the upload
		// callback.
		if (TextUtils.isEmpty(cid)) {
			ToastUtils.show(getActivity(), "请选择球迷会！");
			return;
		}
		// Sends all fields as form body parameters and parses the reply as
		// DataWrapper<JsonObject>.
		Ion.with(getActivity())
				.load(url)
				.setBodyParameter("content", content)
				.setBodyParameter("imgs", imgs)
				.setBodyParameter("links", links)
				.setBodyParameter("tags", tags)
				.setBodyParameter("token", token)
				.setBodyParameter("voteObj", voteObj)
				.setBodyParameter("cid", cid)
				.as(new TypeToken<DataWrapper<JsonObject>>() {
				})
				.setCallback(
						new FutureCallback<DataWrapper<JsonObject>>() {
							@Override
							public void onCompleted(Exception e,
													DataWrapper<JsonObject> j) {
								if (e == null) {
									// Code 0 means the post was accepted. Static flags make three
									// list screens refresh, the exp toast is shown, the draft
									// state is cleared and the activity finishes. POSTER mode then
									// opens MainActivity with the same arguments.
									if(j.getCode()==0){
										//刷新球迷会帖子列表页面
										AssociationPostsFragment.isPostPublisToRefresh=true;
										//刷新最新页面
										RecommendNewestFragment.isPostPublishToRefreshNewestFragment=true;
										//刷新搜索话题页面
										SearchTopicPostFragment.isPublishPost=true;
										CstToast.showIntegralToast(getActivity(),j.getExp(),true);
										// Runs before finish, so the onStop that follows saves an
										// emptied draft. The photos and vote are written as
										// "null", tags and links as empty lists and the content as
										// "". The club stays.
										clearData();
										getActivity().finish();
										if(mType==POSTER){
											JumpUtil.toActivity(getActivity(), MainActivity.class, getArguments(), false, false);
										}

									}else{
										// A non-zero code shows the server's message; the fragment
										// and draft stay as they are.
										ToastUtils.show(getActivity(),j.getMessage());
									}


								} else {
									// Request error path: shows the failure form of the toast
									// without exp.
									CstToast.showIntegralToast(getActivity(),null,false);

								}
								// Closes the wait dialog after success, server refusal or error.
								waitUploadDialog.dismiss();
							}
						});

	}

	/**
	 * ["a","b"] gives "a,b,", and a null or empty list gives "".
	 */
	private String listToString(List<String> list) {
		String str = "";
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				str = str + list.get(i) + ",";
			}
		}
		return str;

	}

	@Override
	public void onStop() {
		super.onStop();
		// Saves in both modes each time the fragment stops, including right after a successful
		// publish.
		saveDataToLocal();
	}

	private void saveDataToLocal() {
		// Gson writes a null value as "null", which getDataFormLocal turns back into null.
		String jsonPhoto = gson.toJson(AlbumAdapter.mSelectedImage);
		String jsonClub = gson.toJson(club);
		String jsonTags = gson.toJson(mTags);
		String jsonLinks = gson.toJson(mLinks);
		String jsonVote = gson.toJson(mVote);
		String jsonContent = mContentEt.getText().toString();
		editor.putString(KEY_PHOTO, jsonPhoto);
		editor.putString(KEY_CLUB, jsonClub);
		editor.putString(KEY_TAGS, jsonTags);
		editor.putString(KEY_LINKS, jsonLinks);
		editor.putString(KEY_VOTE, jsonVote);
		editor.putString(KEY_CONTENT, jsonContent);
		// commit writes synchronously before onStop returns.
		editor.commit();
	}

	private void clearData() {
		// Sets the shared selection to null instead of emptying it. onResume and Gson both accept
		// null.
		AlbumAdapter.mSelectedImage=null;
		mTags.clear();
		mLinks.clear();
		mVote = null;
		mContentEt.setText("");
	}

	/**
	 * Function:从本地获取缓存的数据
	 * 
	 */
	private void getDataFormLocal() {
		String jsonPhoto = sharedPreferences.getString(KEY_PHOTO, "");
		LogUtil.i(this, TAG+jsonPhoto);
		// An empty string means no saved photos. The list comes back as a raw LinkedList.
		if (!TextUtils.isEmpty(jsonPhoto)) {
			AlbumAdapter.mSelectedImage = gson.fromJson(jsonPhoto,
					LinkedList.class);
		}

		String jsonClub = sharedPreferences.getString(KEY_CLUB, "");
		String jsonTags = sharedPreferences.getString(KEY_TAGS, "");
		String jsonLinks = sharedPreferences.getString(KEY_LINKS, "");
		String jsonVote = sharedPreferences.getString(KEY_VOTE, "");
		String jsonContent = sharedPreferences.getString(KEY_CONTENT, "");
		// A club or vote from the arguments wins over the draft; the draft fills only a null
		// field.
		if (club == null) {
			club = gson.fromJson(jsonClub, Association.class);
		}

		// Tags and links are always taken from the draft. A missing key gives "", which Gson turns
		// into null, and the checks at the end replace that with an empty list.
		mTags = gson.fromJson(jsonTags, ArrayList.class);
		mLinks = gson.fromJson(jsonLinks, ArrayList.class);
		if (mVote == null) {
			mVote = gson.fromJson(jsonVote, VotePost.class);
		}
		// A topic from the arguments replaces the saved text. Topic "#a#" with saved "hi" gives
		// "#a#"; an empty topic with saved "hi" gives "hi".
		if (!TextUtils.isEmpty(topic)) {
			jsonContent = "";

		}
		mContentEt.setText(topic + jsonContent);
		mContentEt.setSelection(mContentEt.getText().toString().length());
		if (club != null) {
			if (!TextUtils.isEmpty(club.getName())) {
				mFansClubTv.setText(club.getName());
			}

		}
		// Makes sure later add and set calls never see a null list.
		if (mTags == null) {
			mTags = new ArrayList<String>();
		}
		if (mLinks == null) {
			mLinks = new ArrayList<String>();
		}

	}
}
