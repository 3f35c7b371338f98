/*
 * Shows the signed-in user's comment messages in a pull-to-refresh list and lets the user reply to
 * one or report its author. Tapping a row, or choosing reply in the row popup, reveals a bottom
 * input box whose hint names the target floor and nickname. Pressing Enter sends the text at once,
 * or first uploads the chosen photo to Qiniu and sends once the upload completes. The fields
 * replyType, replyId, standpointId and matchId are set by the popup and row taps and read later by
 * sendComment to pick the endpoint and target. After each successful load, the first item's reply
 * time is compared with a stored timestamp to tell the listener whether to show or hide the
 * message icon.
 */
package com.welnoria.app.personal.comment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.ion.Ion;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.welnoria.app.R;
import com.welnoria.app.main.Constant;
import com.welnoria.app.dynamic.ui.savefragment.PullListSaveFragment;
import com.welnoria.app.model.Comment.Contents;
import com.welnoria.app.model.Comment;
import com.welnoria.app.model.DataListWrapper;
import com.welnoria.app.personal.BaseCommentAdapter;
import com.welnoria.app.personal.BaseCommentAdapter.OnCommentClickListener;
import com.welnoria.app.utils.AccountHelper;
import com.welnoria.app.util.BitmapUtils;
import com.welnoria.app.util.DevUtil;
import com.welnoria.app.utils.DynamicHelper;
import com.welnoria.app.utils.DynamicHelper.UploadListener;
import com.welnoria.app.util.LogUtil;
import com.welnoria.app.util.SoftInputUtils;
import com.welnoria.app.utils.ToastUtils;
import com.welnoria.app.utils.UploadPhotoUtils.OnPhotoChoose;
import com.welnoria.app.utils.UploadPhotoUtils.PhotoChooserHandler;
import com.welnoria.app.utils.UploadPhotoUtils.PhotoEntity;
import com.welnoria.app.utils.UploadPhotoUtils.PhotoType;
import com.welnoria.app.view.pulllistview.PullListAdapter;
import com.welnoria.app.widget.CstDialog;
import com.welnoria.app.widget.CstDialog.CstDialogOnClickListener;
import com.welnoria.app.widget.EditTextContainer;
import com.welnoria.app.widget.UploadPhotoDialog;
import com.welnoria.app.widget.UploadPhotoDialog.OnItemClick;
import com.welnoria.app.widget.WaitDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@SuppressLint("NewApi")
public class MyCommentsFragment extends PullListSaveFragment<Comment> implements OnClickListener, OnCommentClickListener {



    /**
     * Values for replyType and for the difRely argument of showReplyPopup: 0 makes sendComment use
     * the topic endpoint with standpointId, and 1 makes it use the match endpoint with matchId.
     */
    public final static int REPLY_STANDPOINT = 0;
    public final static int REPLY_MATCH = 1;
    LinearLayout bottomView;
    BaseCommentAdapter adapter;
    private EditTextContainer container;
    private ImageButton uploadButton;
    private RelativeLayout uploadLayout;
    private ImageView imageViewFloat;
    private ImageButton imageButtonCancel;
    private UploadManager uploadManager;
    /**
     * Pixel size of the compressed bitmap from the last successful upload, sent along with the
     * comment text.
     */
    private int imgWidth;
    private int imgHeight;
    /**
     * Stays null until the first upload succeeds and is reset to "" after each successful send, so
     * a later text-only comment carries no image.
     */
    private String uploadUrl;
    /**
     * Holds the author uid after showReplyPopup, then the reply id after focusEditContainer or the
     * report option. It is cleared to "" after a successful send.
     */
    private String replyId;
    private String matchId;
    private WaitDialog waitDialog;
    private EditText editText;
    private String standpointId;
    /**
     * Uid of the author of the reply chosen in the popup, read by mlistener when the user confirms
     * a report.
     */
    private String reportId;
    private String replyStr;

    private CstDialog dialog;

    private String TAG = MyCommentsFragment.class.getSimpleName();

    /**
     * 拍照 weigt
     */
    private UploadPhotoDialog uploadPhotoDialog;

    /**
     * 已选择的图片 list
     */
    private final List<PhotoEntity> photoEntities = new ArrayList<PhotoEntity>();

    /**
     * 拍照 选择照片，以及裁剪照片 handler
     */
    private PhotoChooserHandler photoChooserHandler = new PhotoChooserHandler();

    /**
     * -1 means no reply target has been chosen. With -1, sendComment starts no request and only
     * hides the input box. Row taps do not change this field, so they reuse the type from the last
     * popup.
     */
    public int replyType=-1;

    /**
     * Shared by every report dialog. Both buttons dismiss the dialog and reset replyType to -1,
     * and only the confirm button sends a report, and only when reportId is set.
     */
    private CstDialogOnClickListener mlistener=new CstDialogOnClickListener() {

        @Override
        public void onClickSure() {
            if (reportId != null) {
                DynamicHelper.report(getActivity(),"0",String.valueOf(reportId));
            }
            dialog.dismiss();
            replyType=-1;
        }

        @Override
        public void onClickCancel() {
            dialog.dismiss();
            replyType=-1;
        }
    };




    /**
     * Row taps open the input box directly without the popup, so replyType, standpointId and
     * matchId keep whatever values they already had.
     */
    @Override
    protected OnItemClickListener getOnItemClickListener() {
        return new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Indexes list by the row id rather than by position, so this relies on the
                // adapter's item id matching the index into list. The pull header gives id -1.
                if ((int) id >= 0 && (int) id < list.size()) {
                    focusEditContainer(list.get((int)id));
                }
            }
        };
    }
    /**
     * 弹出回复/举报的pop窗口
     * @param view
     * @param comment
     * @param difRely
     */
    @Override
    public void showReplyPopup(View view,final Comment comment,int difRely){
        // The ids are stored in fields before the popup opens because the reply, report and later
        // send callbacks read them from there instead of from the comment.
        replyType=difRely;
        if(difRely==REPLY_STANDPOINT){
            standpointId=comment.getTopic().getId()+"";
        }
        if(difRely==REPLY_MATCH){
            matchId=comment.getMatch().getId()+"";
        }
        // Both ids start as the reply author's uid. Choosing reply then overwrites replyId with
        // the reply's own id in focusEditContainer.
        replyId=comment.getReply().getUser().getUid()+"";
        reportId=comment.getReply().getUser().getUid()+"";
        View contentView=LayoutInflater.from(getActivity()).inflate(R.layout.mycomment_reply_popupwindow, null);
        final PopupWindow popupWindow=new PopupWindow(contentView,LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,true);
        // A background drawable is set because PopupWindow on older Android versions only
        // dismisses on outside touches when it has one.
        popupWindow.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.app_edit_bg));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        // The x offset is a quarter of the anchor's width and the y offset is minus its height, so
        // for a 200x80 anchor the popup opens 50px to the right, level with the anchor's top edge.
        popupWindow.showAsDropDown(view,view.getWidth()/4,-view.getHeight());
        TextView replay=(TextView) contentView.findViewById(R.id.reply);
        TextView report=(TextView) contentView.findViewById(R.id.report);
        replay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                focusEditContainer(comment);
                popupWindow.dismiss();
            }
        });
        report.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // doReport only shows the confirm dialog, and the report itself is sent later from
                // mlistener using the reportId stored above.
                doReport();
                replyId=comment.getReply().getId()+"";
                popupWindow.dismiss();
            }
        });
    }
    /**
     * 执行回复
     * @param contents
     */
    private void focusEditContainer(Comment contents){
        bottomView.setVisibility(View.VISIBLE);
        String floor=String.valueOf(contents.getReply().getFloor());
        replyId=String.valueOf(contents.getReply().getId());
        String replyPrefix="回复"+floor+"楼"+contents.getReply().getUser().getNickname()+":";
        editText.setHint(replyPrefix);
        SoftInputUtils.openSoftInput(getActivity());
    }

    /**
     * A new dialog is built on each call, and the field keeps it so mlistener can dismiss it.
     */
    private void doReport() {
        dialog=new CstDialog(getActivity(), mlistener);
        dialog.setTitle("警告");
        dialog.setTitleImitateIos("确定举报该用户言论吗？");
        dialog.show();
    }

    @Override
    protected void onSuccessed(JsonObject jsonObject) {
        // The base class handles the response first, so the check below reads the updated list.
        super.onSuccessed(jsonObject);
        // Runs only when the list has items and a listener is registered, so an empty load leaves
        // the icon as it is.
        if(list!=null && list.size()>0){
            if(listener!=null){
                SharedPreferences sp = getActivity().getSharedPreferences("others", Context.MODE_PRIVATE);
                long oldTime = sp.getLong("lastCommentMsgTime",0);

                // The first item's create time is used as the newest. With 100 stored and 150
                // loaded, 150 is saved and the icon shown. A later load whose first item is still
                // 150 removes the icon. The default 0 shows the icon on the first load.
                Comment comment = list.get(0);
                long newTime = comment.getReply().getCreate();
                if(oldTime<newTime){
                    Editor editor = sp.edit();
                    editor.putLong("lastCommentMsgTime", newTime);
                    editor.commit();
                    listener.addCommmntMessageIcon();
                }else{
                    listener.removeCommmntMessageIcon();
                }
            }
        }
    }

    @Override
    protected void init() {
        // The empty-state text and divider settings are applied before super.init() builds the
        // list.
        loadView.setNoDataContent("暂时还没有消息喔");
        listView.setHeaderDividersEnabled(false);
        listView.setFooterDividersEnabled(false);
        super.init();

        uploadManager = new UploadManager();
        waitDialog = new WaitDialog(getActivity(), false, true);

        initEditContainer();
        uploadPhotoDialog = new UploadPhotoDialog(getActivity(), "选择照片", dialogItemClick);
        waitDialog = new WaitDialog(getActivity(), false, true);

        // When DynamicHelper reports new messages, the icon is shown and the stored time is set to
        // the current wall-clock time, which onSuccessed later compares against reply create
        // times.
        if(listener!=null){
            if(DynamicHelper.hasNewMessage(getActivity())){
                listener.addCommmntMessageIcon();
                SharedPreferences sp = getActivity().getSharedPreferences("others", Context.MODE_PRIVATE);
                Editor editor = sp.edit();
                editor.putLong("lastCommentMsgTime", System.currentTimeMillis());
                editor.commit();
            }else{
                listener.removeCommmntMessageIcon();
            }
        }
    }
    /**
     * 评论框布局加载初始化
     */
    private void initEditContainer(){
        bottomView=(LinearLayout) rootView.findViewById(R.id.app_pull_listview_fragment_bottom_layout);
        // The container is inflated against bottomView but not attached, so its layout params
        // resolve; addView below attaches it at full width.
        container=(EditTextContainer) LayoutInflater.from(getActivity()).inflate(R.layout.mycomment_edittext_container, bottomView,false);
        if(bottomView!=null && container!=null){
            bottomView.addView(container,new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            //需要设置一下透明色否则有背景
            bottomView.setBackgroundColor(Color.TRANSPARENT);
            container.setBackgroundColor(Color.TRANSPARENT);
            // editText and uploadButton are looked up from rootView only after the container has
            // been added to it.
            editText=(EditText) rootView.findViewById(R.id.comment_content);
            uploadButton=(ImageButton) rootView.findViewById(R.id.upload_img_ib);
            uploadButton.setOnClickListener(this);
        }
        //键盘监听事件
        editText.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean isSend = false;
                // Only the Enter key's ACTION_UP is handled. It returns true only when something
                // was sent, so Enter with blank text and no photo gets default handling.
                if(keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP){
                    if((editText.getText() != null && !editText.getText().toString().trim().equals("")) || !photoEntities.isEmpty()){
                        // With a photo chosen, the upload runs first and sendComment is called
                        // from its completion handler, so the comment carries the image URL.
                        if(!photoEntities.isEmpty()){
                            uploadPhoto();
                        }else{
                            sendComment(replyType);
                        }
                        isSend = true;
                    }
                }
                return isSend;
            }
        });
        //init 隐藏
        bottomView.setVisibility(View.GONE);
    }

    /**
     * 上传图片
     */
    private void uploadPhoto() {
        if (!photoEntities.isEmpty()) {
            File file = photoEntities.get(0).getFile();
            if (file.exists()) {
                // The progress handler forwards upload progress to the wait dialog, and the
                // cancellation signal always returns false, so an upload cannot be cancelled from
                // here.
                UploadOptions options = new UploadOptions(null, null, false, new UpProgressHandler() {
                    @Override
                    public void progress(String key, double percent) {
                        waitDialog.setProgress((int) percent);
                    }
                }, new UpCancellationSignal() {
                    @Override
                    public boolean isCancelled() {
                        return false;
                    }
                });
                // The photo is shrunk with compressWithWidth using 600 before upload, and the JPEG
                // bytes of this bitmap are sent rather than the original file.
                final Bitmap bitmap = BitmapUtils.compressWithWidth(file.getAbsolutePath(), 600);
                if (bitmap != null) {
                    waitDialog.show();
                    // The key argument is null, so the stored object's name is read back from the
                    // "key" field of the response.
                    uploadManager.put(BitmapUtils.bitmap2Bytes(bitmap, Bitmap.CompressFormat.JPEG), null, Constant.qiniuToken, new UpCompletionHandler() {
                        @Override
                        public void complete(String key, ResponseInfo responseInfo, JSONObject jsonObject) {
                            if (responseInfo.isOK()) {
                                // Width and height are read before the bitmap is recycled and kept
                                // for sendComment. Recycling happens on both the success and
                                // failure paths.
                                int width = bitmap.getWidth();
                                int height = bitmap.getHeight();
                                BitmapUtils.recycleBitmap(bitmap);
                                String image = new StringBuilder(String.valueOf(Constant.qiniuDomain)).append("/").append(jsonObject.optString("key"))
                                        .toString();
                                LogUtil.d("uploadlog", "image url-> " + image);
                                LogUtil.d("uploadlog", "jsonObject-> " + jsonObject);
                                uploadUrl = image;
                                imgWidth = width;
                                imgHeight = height;

                                // The comment is sent only after the upload succeeds. On failure a
                                // toast is shown and the photo stays selected for another try.
                                sendComment(replyType);

                                waitDialog.dismiss();
                            } else {
                                BitmapUtils.recycleBitmap(bitmap);
                                waitDialog.dismiss();
                                ToastUtils.show(getActivity(), "图片上传失败");
                            }
                        }
                    }, options);
                }
            }
        }
    }
    /**
     * 评论
     */
    private void sendComment(int type) {
        if (type == REPLY_STANDPOINT) {
            DynamicHelper.uploadComment(getActivity(), standpointId, null, replyId, editText.getText().toString(), uploadUrl, imgWidth, imgHeight, new UploadListener() {
                @Override
                public void onResult(Exception e, JsonObject result) {
                    SoftInputUtils.closedSoftInput(getActivity());
                    // A null result or a non-zero "code" is treated as failure, and then the text,
                    // photo and ids are all kept.
                    if (result != null) {
                        if (result.get("code").getAsInt() == 0) {
                            Contents contents = new Contents();
                            contents.setContent(editText.getText().toString());
                            contents.setDate(System.currentTimeMillis() / 1000);
                            contents.setImageUrl(uploadUrl);
                            contents.setFloor((list!=null ? list.size() : 0) + 1);
                            if(AccountHelper.isLogin()){
                                contents.setUhead(AccountHelper.getString(Constant.kUserHead, ""));
                                contents.setNickname(AccountHelper.getString(Constant.kNickname, ""));
                            }else{
                                contents.setUhead("");
                                contents.setNickname("匿名球迷");
                            }
                            ToastUtils.show(getActivity(), "发送成功");
                            // On success the photo, image URL, reply target, text and hint are all
                            // cleared, and onReLayoutView removes the image preview.
                            photoEntities.clear();
                            uploadUrl = "";
                            replyId = "";
                            editText.setText("");
                            editText.setHint("");
                            onReLayoutView();

                        } else {
                            ToastUtils.show(getActivity(), "发送失败");
                        }
                    } else {
                        ToastUtils.show(getActivity(), "发送失败");
                    }
                }
            });
        }
        if(replyType==REPLY_MATCH){
            // Same flow as the topic branch above, but posts to the match endpoint with matchId.
            DynamicHelper.uploadCommentForMatch(getActivity(),matchId,replyId,editText.getText().toString(),uploadUrl,imgWidth,imgHeight,new UploadListener() {
                @Override
                public void onResult(Exception e, JsonObject result) {
                    SoftInputUtils.closedSoftInput(getActivity());
                    if (result != null) {
                        if (result.get("code").getAsInt() == 0) {
                            Contents contents = new Contents();
                            contents.setContent(editText.getText().toString());
                            contents.setDate(System.currentTimeMillis() / 1000);
                            contents.setImageUrl(uploadUrl);
                            contents.setFloor((list!=null ? list.size() : 0) + 1);
                            if(AccountHelper.isLogin()){
                                contents.setUhead(AccountHelper.getString(Constant.kUserHead, ""));
                                contents.setNickname(AccountHelper.getString(Constant.kNickname, ""));
                            }else{
                                contents.setUhead("");
                                contents.setNickname("匿名球迷");
                            }
                            ToastUtils.show(getActivity(), "发送成功");
                            photoEntities.clear();
                            uploadUrl = "";
                            replyId = "";
                            editText.setText("");
                            editText.setHint("");
                            onReLayoutView();

                        } else {
                            ToastUtils.show(getActivity(), "发送失败");
                        }
                    } else {
                        ToastUtils.show(getActivity(), "发送失败");
                    }
                }
            });
        }


        //隐藏底部view
        bottomView.setVisibility(View.GONE);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.i(TAG, "  我的消息   选择照片  ");
        // photoChooserHandler turns the camera or album result into a file. A chosen photo
        // replaces any earlier one, so at most one is kept, and the preview is refreshed. super
        // still receives the result afterwards.
        photoChooserHandler.handleActivityResult(getActivity(), data, requestCode, resultCode, new OnPhotoChoose() {
            @Override
            public void onChoose(File file, String fileName) {
                if (file != null && file.exists()) {
                    photoEntities.clear();
                    PhotoEntity photoEntity = new PhotoEntity();
                    photoEntity.setFile(file);
                    photoEntity.setFileName(fileName);
                    photoEntities.add(photoEntity);
                    LogUtil.i(TAG, "选择照片成功返回");
                    onReLayoutView();
                }
            }
        }, false);
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * 刷新浮动图片预览
     */
    private void onReLayoutView() {
        if (photoEntities.isEmpty()) {
            removeFloatView();
        } else {
            removeFloatView();
            addFLoatView();

            Ion.with(imageViewFloat).placeholder(R.drawable.app_default).centerCrop()
                    .load("file://" + photoEntities.get(0).getFile().getAbsolutePath());
        }
    }
    /**
     * 添加浮动上传图片布局
     */
    private void addFLoatView() {
        // The preview is anchored to the bottom-right of rootView. Its margins are set on the same
        // params object after addView, so they apply on the next layout: at density 2 they are
        // 20px on the right and 100px at the bottom.
        uploadLayout = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.standpoint_terminal_floaview, null);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rootView.addView(uploadLayout, lp);

        float density = getActivity().getResources().getDisplayMetrics().density;
        lp.setMargins(0, 0, (int) (10 * density), (int) (50 * density));
        imageViewFloat = (ImageView) uploadLayout.findViewById(R.id.standpoint_terminal_imageview);
        imageButtonCancel = (ImageButton) uploadLayout.findViewById(R.id.standpoint_terminal_cancel_ib);
        // Cancelling drops the chosen photo and removes the preview, so the next Enter sends text
        // only.
        imageButtonCancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                photoEntities.clear();
                onReLayoutView();
            }
        });
    }

    /**
     * 移除浮动上传布局
     */
    private void removeFloatView() {
        // uploadLayout is not reset after removal, and removing a view that is no longer a child
        // has no effect, so repeated calls are harmless.
        if (rootView != null && uploadLayout != null) {
            rootView.removeView(uploadLayout);
        }
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        // The upload button opens the photo source dialog. The cancel id case does the same as the
        // cancel button's own listener.
        switch (v.getId()) {
            case R.id.upload_img_ib:
                uploadPhotoDialog.show();
                break;
            case R.id.standpoint_terminal_cancel_ib:
                photoEntities.clear();
                onReLayoutView();
                break;
        }
    }

    /**
     * Starts the camera or album chooser only while Constant.daoSession is non-null; otherwise
     * taps do nothing. The result comes back through onActivityResult.
     */
    private final OnItemClick dialogItemClick = new OnItemClick() {
        @Override
        public void onClickTakePhoto() {
            if (Constant.daoSession != null) {
                photoChooserHandler.startActivity(getActivity(), PhotoType.TAKE_PHOTO);
            }
        }

        @Override
        public void onClickPickAlbum() {
            if (Constant.daoSession != null) {
                photoChooserHandler.startActivity(getActivity(), PhotoType.PICK_ALBUM);
            }
        }

        @Override
        public void onCancel() {
        }
    };


    /**
     * Optional. Every use checks for null, and it must be set before init() for the startup icon
     * update to happen.
     */
    private OnCommmentListener listener;

    /**
     * 消息监听事件  主要对消息图标进行显示或隐藏
     * @param listener
     */
    public void setListener(OnCommmentListener listener){
        this.listener = listener;
    }

    /**
     * Called to show or hide the comment message icon, from init() and after each successful load.
     */
    public interface OnCommmentListener{
        public void addCommmntMessageIcon();
        public void removeCommmntMessageIcon();
    }

    @Override
    protected PullListAdapter<Comment> getAdapter() {
        // The adapter shares this fragment's list and reports comment taps back to showReplyPopup
        // through this fragment.
        adapter=new BaseCommentAdapter(getActivity(), list,false);
        adapter.setOnCommentClickListener(this);
        return adapter;
    }

    @Override
    protected Class getBeanClass() {
        return null;
    }

    @Override
    protected Type getType() {
        // The TypeToken keeps the generic type DataListWrapper<Comment>, which a plain class
        // object cannot express.
        return new TypeToken<DataListWrapper<Comment>>() {}.getType();
    }

    @Override
    protected List<Comment> parse(Object o) {
        // Returns null for a null response. Otherwise it casts to the wrapper and returns its data
        // list, which assumes the response was parsed with getType().
        List<Comment> list=null;
        if(o!=null){
            DataListWrapper<Comment> wrapper = (DataListWrapper<Comment>) o;
            list=wrapper.getData();
        }
        return list;
    }

    @Override
    protected String getUrl() {
        // The request carries the device id and the current login token as query parameters, both
        // read each time the URL is built.
        return "https://api.app.example/bbs/api/comment/my?udid=" + DevUtil.getDeviceId(getActivity()) + "&token=" + AccountHelper.getLoginToken();
    }

    @Override
    protected boolean isSavePagerStatus() {
        return false;
    }

    @Override
    protected boolean isPullDown() {
        return true;
    }

    @Override
    protected boolean isPullUp() {
        return true;
    }

    @Override
    protected String getPullDownTimeTag() {
        // Uses the class name as the key for the last pull-to-refresh time, so each fragment class
        // keeps its own.
        return getClass().getName();
    }

    @Override
    protected boolean isSaveTabStatus() {
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the analytics page started in onResume under the same page name, keeping the start
        // and end calls paired.
        MobclickAgent.onPageEnd("我的评论");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("我的评论");
    }
}
