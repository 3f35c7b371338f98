/*
 * Implements a compose screen where the user writes text, may attach one link and up to four
 * photos, and then publishes the post. A publish request first uploads each photo in turn through
 * the cloud-storage UploadManager. It then posts a form with the text, the collected image URLs,
 * the link, the login token and an optional page tag via Ion. The flow runs post, then
 * prepareUploadPhotos, then the main-thread handler, then uploadSinglePhoto or uploadSingleGif;
 * their completion callback either queues the next photo or signals completion, which calls
 * postNetWork. Upload progress is shared state: photoEntities, imageUrls, currentUploadPosition
 * and isCanceled. The unsent text, link and photo paths are kept as a draft in a SharedPreferences
 * file chosen by the source page; it is restored when the view is first built and cleared after a
 * successful upload or post.
 */
package com.welnoria.app.standpoint;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.welnoria.app.HomeActivity;
import com.welnoria.app.R;
import com.welnoria.app.base.BaseFragment;
import com.welnoria.app.main.Constant;
import com.welnoria.app.utils.AccountHelper;
import com.welnoria.app.util.BitmapUtils;
import com.welnoria.app.util.LogUtil;
import com.welnoria.app.util.SoftInputUtils;
import com.welnoria.app.utils.ToastUtils;
import com.welnoria.app.utils.UploadPhotoUtils.OnPhotoChoose;
import com.welnoria.app.utils.UploadPhotoUtils.PhotoChooserHandler;
import com.welnoria.app.utils.UploadPhotoUtils.PhotoEntity;
import com.welnoria.app.utils.UploadPhotoUtils.PhotoType;
import com.welnoria.app.widget.PhotoViewLayout;
import com.welnoria.app.widget.UploadPhotoDialog;
import com.welnoria.app.widget.WaitDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 发表态度页面
 */
@Deprecated
public class WriteStandpointFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Log tag for every LogUtil call in this class.
     */
    private String TAG = WriteStandpointFragment.class.getSimpleName();

    // preference files for saving the edit content
    private final static String PREFRENCE_FILE_EDIT_SAVE_FROM_MAIN = "save_main";
    private final static String PREFRENCE_FILE_EDIT_SAVE_FROM_SQUARE = "save_square";
    private final static String PREFRENCE_FILE_EDIT_SAVE_FROM_FOCUS = "save_focus";
    private final static String PREFRENCE_FILE_EDIT_SAVE_FROM_MATCH = "save_match";

    /**
     * The content and address keys hold the text and the link. The file and filename keys are
     * prefixes that get a slot number from 1 to 4 appended, so the first photo is stored under
     * "file1" and "filename1".
     */
    private final static String PREFRENCE_KEY_EDIT_CONTENT = "content";
    private final static String PREFRENCE_KEY_EDIT_ADDRESS = "address";
    private final static String PREFRENCE_KEY_EDIT_FILE_PIX = "file";
    private final static String PREFRENCE_KEY_EDIT_FILENAME_PIX = "filename";
    /**
     * Set by difSharePrefrence from the source-page code. It stays null when that code is not 1,
     * 2, 3 or 5, and then no draft is saved, restored or cleared.
     */
    private SharedPreferences sp = null;


    /**
     * click post successfully
     */
	public static boolean isStandpointRelease = false;

    /**
     * from page flag
     */
    private int from = -1;


    /**
     * What values uploadUpdateHandler dispatches on: finish the batch, abort it, or start the
     * photo at currentUploadPosition.
     */
    private static final int MSG_UPLOAD_COMPLETE = 100;
    private static final int MSG_UPLOAD_EXCEPTION = 200;
    private static final int MSG_UPLOAD_NEXT = 300;
	/**
	 * 页面标识，发表时作为tag提交
	 */
	private String pageTag = "";
    private UploadManager uploadManager;
    /**
     * Index in photoEntities of the photo being uploaded, which equals the number uploaded so far
     * in this batch. It is reset to 0 on completion, failure and dialog cancel.
     */
    private int currentUploadPosition = 0;
    /**
     * Polled by each upload's cancellation signal. It is set when the wait dialog is cancelled and
     * cleared in every upload completion and in the handler's complete and failure cases.
     */
    private boolean isCanceled = false;
    private WaitDialog waitDialog;
    /**
     * URLs of the uploaded photos, in photo order. A non-empty list makes post() skip uploading,
     * so a resend after a failed submit reuses the URLs already obtained.
     */
    private List<String> imageUrls = new ArrayList<String>();
    private List<PhotoViewLayout> cachedPhotoViews = new ArrayList<PhotoViewLayout>();
    /**
     * Photos picked for the post, in display order. The four-photo limit is applied only when the
     * add button is clicked.
     */
    private List<PhotoEntity> photoEntities = new ArrayList<PhotoEntity>();
    private UploadPhotoDialog uploadPhotoDialog;
    private View rootView;
    private Button addPhotoBtn;
    private TextView addLinkBtn;
    private TextView linkDoneBtn;
    private EditText linkInput;
    private LinearLayout photosLayout;
    private EditText contentInput;
    private View linkLayout;
    private View normalLayout;
    private PhotoChooserHandler photoChooserHandler = new PhotoChooserHandler();
    /**
     * Link sent with the post. It is set only by the link done button or by draft restore, so it
     * can still be null when postNetWork adds it.
     */
    private String link;
    private TextView addPhotoHint;
    /**
     * Height given to the photo strip whenever it is shown, computed once in initView.
     */
    private int imageHeight;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate, before any view exists, because addListener attaches the cancel
        // listener to this dialog.
        waitDialog = new WaitDialog(getActivity(), false, true);
        uploadManager = new UploadManager();
        // The chooser dialog reports its taps through dialogItemClick.
        uploadPhotoDialog = new UploadPhotoDialog(getActivity(), "选择照片", dialogItemClick);

        //获得页面标识
        Bundle bundle = getArguments();
        // Without arguments, from stays -1 (so no draft file is used) and pageTag stays empty (so
        // no tag is sent).
        if(bundle!= null){
            // getString can return null here; postNetWork checks pageTag for null before using it.
            pageTag = bundle.getString("key-string");
            //得到来自哪个界面
            from = bundle.getInt("key-int");
            LogUtil.i(TAG, "*************** from ************** : " + from);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is kept across view re-creation, so inflating, wiring and draft
        // restore happen only the first time.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.write_standpoint, container,
                    false);
            initView(rootView);
            addListener();
            setVisibility(true, false);
            // restore the edit content
            getSaveEditPerference(from);
            checkIfNeedSetViewStatus();
        } else {
            // On reuse the cached view must be detached from its old parent first, because a view
            // with a parent cannot be returned to be added again.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }

        checkIfNeedSetViewStatus();

        // Thumbnails are rebuilt on every onCreateView from the current photoEntities.
        refreshPhotosLayout();
        return rootView;
    }

    private void addListener() {
        addPhotoBtn.setOnClickListener(this);
        addLinkBtn.setOnClickListener(this);
        linkDoneBtn.setOnClickListener(this);
        // Cancelling the upload dialog resets progress and raises isCanceled, which the running
        // upload's cancellation signal reports.
        waitDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                currentUploadPosition = 0;
                imageUrls.clear();
                isCanceled  = true;
            }
        });
    }

    private void initView(View rootView) {
        linkLayout = rootView.findViewById(R.id.write_standpoint_bottom_link_layout);
        normalLayout = rootView.findViewById(R.id.write_standpoint_bottom_normal_layout);
        photosLayout = (LinearLayout) rootView.findViewById(R.id.write_standpoint_photos_layout);
        contentInput = (EditText) rootView.findViewById(R.id.write_standpoint_content_edit);
        linkInput = (EditText) rootView.findViewById(R.id.write_standpoint_add_link_et);
        addPhotoHint = (TextView) rootView.findViewById(R.id.write_standpoint_add_photo_hint);
        linkDoneBtn = (TextView) rootView.findViewById(R.id.write_standpoint_add_link_done);
        addLinkBtn = (TextView) rootView.findViewById(R.id.write_standpoint_add_link_btn);
        addPhotoBtn = (Button) rootView.findViewById(R.id.write_standpoint_add_photo_btn);
        // measure(0,0) measures with unspecified bounds, giving the button's natural height before
        // layout. The strip height is that height plus the margin10 dimension.
        addPhotoBtn.measure(0,0);
        imageHeight = (int) (addPhotoBtn.getMeasuredHeight() + getResources().getDimension(R.dimen.margin10));
    }

    /**
     * 设置底部布局的可见性，隐藏时保留占位。
     * @param showNormalLayout
     * @param showAddLinkLayout
     */
    private void setVisibility(boolean showNormalLayout, boolean showAddLinkLayout) {
        // INVISIBLE rather than GONE, so the hidden bar keeps its space and the other bar can take
        // its place without the layout shifting.
        if (showNormalLayout) {
            normalLayout.setVisibility(View.VISIBLE);
        }else {
            normalLayout.setVisibility(View.INVISIBLE);
        }
        if (showAddLinkLayout) {
            linkLayout.setVisibility(View.VISIBLE);
        }else {
            linkLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 每次选择图片之后都需要刷新
     */
    private void refreshPhotosLayout() {
        // photosLayout is null until initView has run, so an early call does nothing.
        if (photosLayout != null) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            // The strip is always rebuilt from scratch: every child is removed and one view is
            // added per non-null photo.
            photosLayout.removeAllViews();
            if (photoEntities == null) {
                return;
            }
            for (int i = 0; i < photoEntities.size(); i++) {
                PhotoEntity photoEntity = photoEntities.get(i);
                if (photoEntity != null) {

                    PhotoViewLayout photoView = null;
                    // A view from cachedPhotoViews is reused when one exists at this index.
                    // Otherwise a new thumbnail is inflated with a left margin and vertical
                    // centering.
                    if (i < cachedPhotoViews.size()) {
                        photoView = cachedPhotoViews.get(i);
                    }else {
                        photoView = (PhotoViewLayout) inflater.inflate(R.layout.write_standpoint_photo_view, null);
                        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                        lp.gravity = Gravity.CENTER_VERTICAL;
                        lp.leftMargin = (int) getResources().getDimension(R.dimen.margin10);
                        lp.rightMargin = 0;
                        lp.topMargin = 0;
                        lp.bottomMargin = 0;
                        photoView.setLayoutParams(lp);
                    }
                    photosLayout.addView(photoView);

                    // The index is captured per pass, and each removal rebuilds the strip, so
                    // indices stay in line with the list. For example, after removing index 1 of
                    // three photos, the old index 2 is bound as 1 on the next pass.
                    final int position = i;
                    photoView.setup(photoEntity.getFile().getAbsolutePath());
                    photoView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            photoEntities.remove(position);
                            refreshPhotosLayout();
                            checkIfNeedSetViewStatus();
                        }
                    });
                }
            }
        }
    }

    /**
     * 当添加的图片达到四张，图片添加按钮和提示语需隐藏。
     */
    private void checkIfNeedSetViewStatus() {
        // Chooses one of three states by count. With 0 photos the hint and add button show and the
        // strip is gone. With 4 photos the add button and hint are hidden. With 1 to 3 photos the
        // add button stays, the hint hides, and the strip is shown at imageHeight.
        if (photoEntities.size() == 0) {
            addPhotoHint.setVisibility(View.VISIBLE);
            addPhotoBtn.setVisibility(View.VISIBLE);
            photosLayout.setVisibility(View.GONE);
        }else if (photoEntities.size() == 4) {
            addPhotoBtn.setVisibility(View.GONE);
            addPhotoHint.setVisibility(View.GONE);
            photosLayout.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams lp = photosLayout.getLayoutParams();
            lp.height = imageHeight;
            photosLayout.requestLayout();
        }else {
            addPhotoBtn.setVisibility(View.VISIBLE);
            addPhotoHint.setVisibility(View.GONE);
            photosLayout.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams lp = photosLayout.getLayoutParams();
            lp.height = imageHeight;
            photosLayout.requestLayout();
        }
    }

    /**
     * Entry point for publishing. Empty text only shows a warning toast, and nothing is uploaded
     * or sent.
     */
    public void post() {
        String content = contentInput.getText().toString();
        if (TextUtils.isEmpty(content)){
            ToastUtils.showWarningToast(getActivity(),"还没填写内容喔");
        }else {
            SoftInputUtils.closedSoftInput(getActivity());
            // Uploads come first only when photos exist and no URLs have been gathered yet;
            // otherwise the form is sent straight away.
            if (photoEntities != null && photoEntities.size() > 0 && imageUrls.size() == 0) {
                prepareUploadPhotos();
            }else {
                postNetWork();
            }
        }
    }

    private void postNetWork() {
        // The submit dialog cannot be cancelled, unlike the upload dialog, which is made
        // cancelable per photo.
        waitDialog.setCancelable(false);
        waitDialog.show(false,"正在发表");
        // Ion sends this map as form fields, one field per list element, so the img field is
        // repeated once for each uploaded URL and is absent from the body when the list is empty.
        Map<String, List<String>> params = new HashMap<String, List<String>>();
        List<String> content = new ArrayList<String>();
        content.add(contentInput.getText().toString());
        params.put("content", content);
        params.put("img", imageUrls);
        List<String> links = new ArrayList<String>();
        links.add(link);
        params.put("link", links);
        List<String> token = new ArrayList<String>();
        token.add(AccountHelper.getLoginToken());
        params.put("token", token);
		List<String> tagList = new ArrayList<String>();
		// The tag field is added only for a non-empty page tag.
		if (pageTag != null && !TextUtils.isEmpty(pageTag)) {
			tagList.add(pageTag);
			params.put("tag", tagList);
		}

        // Ion.with(this) binds the request to this fragment; the callback dismisses the dialog
        // first in every outcome.
        Ion.with(this)
                .load("https://api.forum.example/bbs/api/topic/create")
                .noCache()// 不缓存
                .setBodyParameters(params)
                .asString()
                .setCallback(new FutureCallback<String>() {
                    @Override
                    public void onCompleted(Exception exception, String source) {
                        waitDialog.dismiss();
                        if (exception == null && source != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(source);
                                // A code of 0 counts as success. Any other code shows the server's
                                // message; a missing code reads as 0 through optInt.
                                final int code = jsonObject.optInt("code");
                                final String msg = jsonObject.optString("message");
                                if (code == 0) {
                                    ToastUtils.show(getActivity(), "发表成功");
                                    // On success, photos, URLs, the draft file and both inputs are
                                    // cleared, the static release flag is raised, and the screen
                                    // is left.
                                    photoEntities.clear(); // 还原
                                    imageUrls.clear();

									//delete the record which is save when press back and the select image
                                    LogUtil.i(TAG, " from ->> " + from);
                                    clearSharePreference(from);

                                    isStandpointRelease = true;
                                    contentInput.setText("");
                                    linkInput.setText("");
                                    // In the non-continuous branch, onBackPressed saves the draft
                                    // again, now with the emptied text and link and no photo
                                    // slots.
                                    onBackPressed();
                                }else {
                                    ToastUtils.showWarningToast(getActivity(),msg);
                                }                     
                            } catch (Exception e) { // json解析异常
                                e.printStackTrace();
                                ToastUtils.showWarningToast(getActivity(),"发表失败");
                            }
                        }else {
                            ToastUtils.showWarningToast(getActivity(),"发表失败");
                        }
                    }
                });
    }

    private void prepareUploadPhotos() {
        // Each step goes through the main-thread handler, so the next upload starts on the main
        // thread even when it is requested from an upload completion callback.
        uploadUpdateHandler.sendEmptyMessage(MSG_UPLOAD_NEXT);
    }

    private void uploadSinglePhoto(final File file){
        // A missing file aborts the whole batch through the failure message.
        if(!file.exists()) {
            uploadUpdateHandler.sendEmptyMessage(MSG_UPLOAD_EXCEPTION);
            return;
        }
        UpProgressHandler upProgressHandler = new UpProgressHandler() {
            @Override
            public void progress(String key, double percent) {
                // The reported fraction is scaled to the dialog's 0 to 100 range; for example,
                // 0.42 becomes 42.
                waitDialog.setProgress((int) (percent * 100));
            }
        };
        UpCancellationSignal upCancellationSignal = new UpCancellationSignal() {
            @Override
            public boolean isCancelled() {
                return isCanceled;
            }
        };
        // No extra params, no mime type, no CRC check, plus the progress handler and the cancel
        // signal defined above.
        UploadOptions options = new UploadOptions(null,null,false,upProgressHandler,upCancellationSignal);
        // The photo is decoded and compressed through BitmapUtils with a width argument of 600
        // before upload. The same bitmap supplies the width and height placed in the URL.
        final Bitmap bitmap =  BitmapUtils.compressWithWidth(file.getAbsolutePath(),600);

        if (bitmap == null) {
            uploadUpdateHandler.sendEmptyMessage(MSG_UPLOAD_EXCEPTION);
            return;
        }
        // The JPEG bytes are uploaded with a null key and the shared upload token from Constant.
        // The URL is then built from the key returned in the response.
        uploadManager.put(
                BitmapUtils.bitmap2Bytes(
                        bitmap,
                        Bitmap.CompressFormat.JPEG
                ),
                null,
                Constant.qiniuToken,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject response) {
                        // Cleared on every completion, so a cancel affects only the upload that
                        // was running at that moment.
                        isCanceled = false;
                        if (info.isOK()) {
                            //compute the bitmap's width and height for image.
                            int width = bitmap.getWidth();
                            int height = bitmap.getHeight();
                            BitmapUtils.recycleBitmap(bitmap);
                            // URL form is domain/key?w=W&h=H; for example, key "abc" with a
                            // 600x450 bitmap gives domain/abc?w=600&h=450.
                            String image = Constant.qiniuDomain+ "/" + response.optString("key") + "?w=" + width + "&h=" + height;
							LogUtil.d("devuser", "write standpoint:[image url]-> " + image);
							imageUrls.add(image);
                            currentUploadPosition += 1;
                            // With three photos, the third success makes the position 3, which
                            // equals the size, so completion is signalled instead of another
                            // upload.
                            if (currentUploadPosition >= photoEntities.size()) {
                                uploadUpdateHandler.sendEmptyMessage(MSG_UPLOAD_COMPLETE);
                            }else {
                                prepareUploadPhotos();
                            }
                        }else {
                            // Any non-OK result aborts the remaining photos and discards the URLs
                            // collected so far.
                            uploadUpdateHandler.sendEmptyMessage(MSG_UPLOAD_EXCEPTION);
                        }
                    }
                },
                options);
    }

    /**
     * GIFs are uploaded as the original file, not recompressed. The key is the current millisecond
     * time followed by the file name, e.g. 12345 and "cat.gif" give "12345cat.gif".
     */
    private void uploadSingleGif(final File file) {
        if(!file.exists()) {
            uploadUpdateHandler.sendEmptyMessage(MSG_UPLOAD_EXCEPTION);
            return;
        }
        UpProgressHandler upProgressHandler = new UpProgressHandler() {
            @Override
            public void progress(String key, double percent) {
                waitDialog.setProgress((int) (percent * 100));
            }
        };
        UpCancellationSignal upCancellationSignal = new UpCancellationSignal() {
            @Override
            public boolean isCancelled() {
                return isCanceled;
            }
        };
        // Same options as for photos, except that the second argument is "gif".
        UploadOptions options = new UploadOptions(null,"gif",false,upProgressHandler,upCancellationSignal);
        uploadManager.put(
                file,
                System.currentTimeMillis() + file.getName(),
                Constant.qiniuToken,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject response) {
                        isCanceled = false;
                        if (info.isOK()) {
                            //compute the bitmap's width and height for image.
                            final Bitmap bitmap =  BitmapUtils.compressWithWidth(file.getAbsolutePath(),600);
                            // If decoding fails, the batch is aborted even though the file was
                            // already uploaded.
                            if (bitmap == null) {
                                uploadUpdateHandler.sendEmptyMessage(MSG_UPLOAD_EXCEPTION);
                                return;
                            }
                            int width = bitmap.getWidth();
                            int height = bitmap.getHeight();
                            BitmapUtils.recycleBitmap(bitmap);

                            String image = Constant.qiniuDomain+ "/" + response.optString("key") + "?w=" + width + "&h=" + height;
                            imageUrls.add(image);
                            currentUploadPosition += 1;
                            if (currentUploadPosition >= photoEntities.size()) {
                                uploadUpdateHandler.sendEmptyMessage(MSG_UPLOAD_COMPLETE);
                            }else {
                                prepareUploadPhotos();
                            }
                        }else {
                            uploadUpdateHandler.sendEmptyMessage(MSG_UPLOAD_EXCEPTION);
                        }
                    }
                },
                options);
    }

    /**
     * Runs every upload step and upload-state change on the main looper, so these steps run one at
     * a time with the dialog updates.
     */
    private Handler uploadUpdateHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_UPLOAD_COMPLETE: {
                    // The progress dialog closes before postNetWork opens the submit dialog. The
                    // draft is cleared here, before the server has answered.
                    waitDialog.dismiss();
                    postNetWork();
                    isCanceled = false;
                    currentUploadPosition = 0;

					//delete the record which is save when press back and the select image
                    clearSharePreference(from);
                    break;
                }
                case MSG_UPLOAD_EXCEPTION: {
                    waitDialog.dismiss();
                    ToastUtils.showWarningToast(getActivity(),"图片上传失败");
                    // Resetting the position and the URLs makes the next post() restart from the
                    // first photo.
                    currentUploadPosition = 0;
                    imageUrls.clear();
                    isCanceled = false;
                    break;
                }
                case MSG_UPLOAD_NEXT:
                    // A position past the end does nothing.
                    if (photoEntities != null && currentUploadPosition >= photoEntities.size()) {
                    }else {
                        PhotoEntity photoEntity = photoEntities.get(currentUploadPosition);
                        if (photoEntity != null) {
                            // Each photo gets a fresh cancelable dialog; the title counts from 1,
                            // so position 1 shows "上传第2张".
                            waitDialog.setCancelable(true);
                            waitDialog.show(true,"上传第" + (currentUploadPosition + 1) + "张");
                            waitDialog.setMaxProgress(100);
                            waitDialog.setProgress(0);

                            File file = photoEntity.getFile();

                            // gif files are uploaded as they are, other images are compressed first.
                            String fileName = file.getName();
                            // The match is on ".gif" anywhere in the name, not only as a suffix;
                            // "a.gif.jpg" would also take the GIF path.
                            if (fileName.contains(".gif")) {
                                uploadSingleGif(file);
                            } else {
                                uploadSinglePhoto(file);
                            }
                        }
                    }
                    break;
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The chooser handler turns the activity result into a file. Only existing files are
        // appended, and the count is not checked here.
        photoChooserHandler.handleActivityResult(getActivity(), data, requestCode, resultCode, new OnPhotoChoose() {
            @Override
            public void onChoose(File file, String fileName) {
                if (file != null && file.exists()) { 
                    PhotoEntity entity = new PhotoEntity();
                    entity.setFile(file);
                    entity.setFileName(fileName);
                    photoEntities.add(entity);
                    checkIfNeedSetViewStatus();
                    refreshPhotosLayout();
                }
            }
        },false);
    }

    /**
     * Each choice starts the matching chooser on the host activity and closes the dialog; the
     * result comes back through onActivityResult.
     */
    private UploadPhotoDialog.OnItemClick dialogItemClick = new UploadPhotoDialog.OnItemClick() {
        @Override
        public void onCancel() {
            uploadPhotoDialog.dismiss();
        }

        @Override
        public void onClickTakePhoto() {
            photoChooserHandler.startActivity(getActivity(), PhotoType.TAKE_PHOTO);
            uploadPhotoDialog.dismiss();
        }

        @Override
        public void onClickPickAlbum() {
            photoChooserHandler.startActivity(getActivity(), PhotoType.PICK_ALBUM);
            uploadPhotoDialog.dismiss();
        }
    };

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.write_standpoint_add_photo_btn) {
            // 最多添加四张图片
            if (photoEntities.size() < 4) {
                if (!uploadPhotoDialog.isShowing()) {
                    uploadPhotoDialog.show();
                }
            }


        } else if (id == R.id.write_standpoint_add_link_btn) {

            // Swaps the bottom bars, showing the link input in place of the normal bar.
            setVisibility(false, true);
        } else if (id == R.id.write_standpoint_add_link_done) {
            // The link is committed only here. An empty value restores the add icon, and a
            // non-empty one shows the change icon.
            link = linkInput.getText().toString();
            if (TextUtils.isEmpty(link)) {
                addLinkBtn.setBackgroundResource(R.drawable.btn_link_add);
            }else {
                addLinkBtn.setBackgroundResource(R.drawable.btn_link_change);
            }
            setVisibility(true, false);
        }
    }
    
    @Override
    public void onPause() {
        super.onPause();
        
        // Analytics page timing, ended in onPause and started in onResume under the same page
        // name.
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

    public void onBackPressed() {
        // In continuous navigation, HomeActivity.intents acts as a back stack. The last entry is
        // dropped and the new last entry is relaunched with the left/right animation. If the stack
        // empties, the home screen is launched only for sources 1, 2 and 5; every other source
        // just finishes.
        if(HomeActivity.isTerminalContinuous && HomeActivity.intents != null && HomeActivity.intents.size() > 0){
            // 序列移除最后一个
            HomeActivity.intents.removeLast();
            if(HomeActivity.intents.size() > 0){
                Intent intent = HomeActivity.intents.getLast();
                getActivity().startActivity(intent);
                // 3、页面切换动画
                getActivity().overridePendingTransition(R.anim.left_in, R.anim.right_out);
                getActivity().finish();
            }else{
                // 创建 首页
                Intent intent = null;
                if(from == 1 || from == 2 || from == 5){
                    intent = new Intent(getActivity() , HomeActivity.class);
                }
                if (intent != null) {
                    getActivity().startActivity(intent);
                }
                // 3、页面切换动画
                getActivity().overridePendingTransition(R.anim.left_in, R.anim.right_out);
                getActivity().finish();
            }
        }else{
            // Outside continuous navigation, the draft is saved before the activity finishes.
            saveEditPerference();
            getActivity().finish();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The draft is also written to preferences whenever state is saved, not only on back.
        saveEditPerference();
        super.onSaveInstanceState(outState);
    }

    /**
     * Maps the source code to a draft file: 1 and 2 share the main file, 3 uses square and 5 uses
     * focus. Any other value leaves sp as it was.
     */
    private void difSharePrefrence(int from) {
        if (from == 1 || from == 2) {
            sp = getActivity().getSharedPreferences(PREFRENCE_FILE_EDIT_SAVE_FROM_MAIN, Context.MODE_PRIVATE);
            LogUtil.i(TAG, "FROM_HOME");
        } else if (from == 3) {
            sp = getActivity().getSharedPreferences(PREFRENCE_FILE_EDIT_SAVE_FROM_SQUARE, Context.MODE_PRIVATE);
            LogUtil.i(TAG, "FROM_SQUARE");
        } else if (from == 5) {
            sp = getActivity().getSharedPreferences(PREFRENCE_FILE_EDIT_SAVE_FROM_FOCUS, Context.MODE_PRIVATE);
            LogUtil.i(TAG, "FROM_FOCUS");
        }
    }

    private void saveEditPerference() {
        difSharePrefrence(from);
        if (null != sp) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putString(PREFRENCE_KEY_EDIT_CONTENT, contentInput.getText().toString());
            editor.putString(PREFRENCE_KEY_EDIT_ADDRESS, linkInput.getText().toString());

            // All four slots are blanked first, so a shorter list leaves no stale paths. For
            // example, going from three photos to one blanks slots 2 and 3.
            for(int i = 1; i < 5;i++) {
                editor.putString(PREFRENCE_KEY_EDIT_FILE_PIX + i, "");
                editor.putString(PREFRENCE_KEY_EDIT_FILENAME_PIX + i, "");
            }
            // Photo i goes into slot i+1, storing both its absolute path and its file name.
            for(int i = 0; i < photoEntities.size(); i++) {
                editor.putString(PREFRENCE_KEY_EDIT_FILE_PIX + (i + 1),
                        photoEntities.get(i).getFile().getAbsolutePath());
                editor.putString(PREFRENCE_KEY_EDIT_FILENAME_PIX + (i + 1),
                        photoEntities.get(i).getFileName());
            }
            // commit writes synchronously, so the draft is on disk before finish or state saving
            // continues.
            editor.commit();
        }
    }

    private void getSaveEditPerference(int from) {
        difSharePrefrence(from);
        if (null != sp) {
            contentInput.setText(sp.getString(PREFRENCE_KEY_EDIT_CONTENT, ""));
            linkInput.setText(sp.getString(PREFRENCE_KEY_EDIT_ADDRESS, ""));
            // link is synced from the restored field, so a restored link is sent even when done is
            // never pressed.
            link = linkInput.getText().toString();

            if (photoEntities == null) {
                photoEntities = new ArrayList<PhotoEntity>();
            }


            for(int i = 1; i < 5;i++) {
                String filePath = sp.getString(PREFRENCE_KEY_EDIT_FILE_PIX + i, "");
                String fileName = sp.getString(PREFRENCE_KEY_EDIT_FILENAME_PIX + i, "");
                // A slot is restored only when both path and name are non-empty. A slot whose
                // file no longer exists is skipped, and the later slots are still read.
                if(fileName.length() > 0 && filePath.length() > 0){
                    File f = new File(filePath);
                    if(!f.exists()){
                        continue;
                    }
                    // Restored photos are appended in slot order, behind any photos already in the
                    // list.
                    photoEntities.add(new PhotoEntity(fileName, f));
                }
            }

            for (PhotoEntity entities : photoEntities) {
                LogUtil.i(TAG, entities.getFileName() + " : " + entities.getFile().getAbsolutePath());
            }

        }
    }

    private void clearSharePreference(int from){
        difSharePrefrence(from);
        if (null != sp) {
            SharedPreferences.Editor editor = sp.edit();
            // Removes every key in this source's draft file, including the content, the link and
            // all photo slots.
            editor.clear();
            editor.commit();
        }
    }
}
