/*
 * Screen for writing a post made of text, up to four photos and an optional link, then publishing
 * it. post() checks the text and, when photos are chosen but none uploaded yet, starts a chain on
 * uploadUpdateHandler: each MSG_UPLOAD_NEXT uploads the photo at currentUploadPosition, and its
 * completion callback appends a URL and either queues the next photo or sends MSG_UPLOAD_COMPLETE,
 * which calls postNetWork. photoEntities, imageUrls, currentUploadPosition and isCanceled are
 * shared by the handler, the upload callbacks and the wait dialog's cancel listener. Drafts go to
 * a SharedPreferences file picked by the static from value; they are loaded on first inflation and
 * cleared after the uploads finish or the post succeeds.
 */
package com.welnoria.app.standpoint;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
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
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.learnncode.mediachooser.MediaChooser;
import com.learnncode.mediachooser.activity.WelnoriaFolderPreViewPhotoChooseActivity;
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
import com.welnoria.app.model.DataWrapper;
import com.welnoria.app.model.Post;
import com.welnoria.app.utils.AccountHelper;
import com.welnoria.app.utils.AppUtils;
import com.welnoria.app.util.BitmapUtils;
import com.welnoria.app.utils.ExpUtil;
import com.welnoria.app.util.LogUtil;
import com.welnoria.app.util.SoftInputUtils;
import com.welnoria.app.utils.ToastUtils;
import com.welnoria.app.utils.UploadPhotoUtils;
import com.welnoria.app.widget.PhotoViewLayout;
import com.welnoria.app.widget.UploadPhotoDialog;
import com.welnoria.app.widget.WaitDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

@Deprecated
public class WriteStandpointTopicFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Set to true only after the server answers a publish with code 0; this class never sets it
     * back to false, and being static it can be read without an instance.
     */
    public static boolean isStandpointRelease = false;
    private String TAG = "WriteStandpointFragment";
    private View rootView;

    private View normalLayout;
    private View linkLayout;
    private Button addPhotoBtn;
    private TextView addPhotoHint;
    private TextView addLinkBtn;
    private LinearLayout photosLayout;

    private TextView linkDoneBtn;

    private EditText contentInput;
    private EditText linkInput;

    private UploadPhotoDialog uploadPhotoDialog;

    /**
     * Origin code read from the "key-int" argument. It picks the draft file in difSharePrefrence
     * and decides in onBackPressed whether HomeActivity is reopened. Values 1, 2, 3 and 5 map to a
     * draft file; any other value, including the initial -1, maps to none. Being static, it is
     * shared by every instance and the latest onCreate overwrites it.
     */
    private static int from = -1;

    /**
     * Height given to the photo strip while it shows photos: the add button's measured height plus
     * the margin10 dimension, worked out in initView.
     */
    private int imageHeight;

    private static final int MSG_UPLOAD_COMPLETE = 100;
    private static final int MSG_UPLOAD_EXCEPTION = 200;
    private static final int MSG_UPLOAD_NEXT = 300;

    /**
     * checkIfNeedSetViewStatus tests the literal 4 for the full state, so that check must change
     * together with this cap.
     */
    private final int MAX_CHOOSE = 4;

    private WaitDialog waitDialog;

    private UploadManager uploadManager;

    /**
     * Index into photoEntities of the photo being uploaded; reset to 0 when the chain completes,
     * fails or is cancelled.
     */
    private int currentUploadPosition = 0;

    /**
     * Taken from linkInput when the done button is pressed or a draft is restored; postNetWork
     * sends it under "link" even when it is null.
     */
    private String link;

    /**
     * Tag from the "key-string" argument, sent as the "tag" parameter only when it is non-empty.
     */
    private String pageTag = "";

    /**
     * Set by the wait dialog's cancel listener and read by the upload cancellation signals; each
     * upload completion callback sets it back to false.
     */
    private boolean isCanceled = false;

    /**
     * URLs of uploaded photos, in upload order. While this list is non-empty post() skips
     * uploading and publishes at once, so after a failed publish a retry reuses the URLs already
     * collected.
     */
    private List<String> imageUrls = new ArrayList<String>();
    /**
     * refreshPhotosLayout takes the view at index i from here when one exists and inflates a new
     * one otherwise.
     */
    private List<PhotoViewLayout> cachedPhotoViews = new ArrayList<PhotoViewLayout>();

    /**
     * Chosen photos in display order, which is also upload order and draft slot order.
     */
    private List<UploadPhotoUtils.PhotoEntity> photoEntities = new ArrayList<UploadPhotoUtils.PhotoEntity>();

    private UploadPhotoUtils.PhotoChooserHandler photoChooserHandler = new UploadPhotoUtils.PhotoChooserHandler();

    /**
     * Set by difSharePrefrence; when from maps to no file it keeps its earlier value, which starts
     * as null, and save, load and clear then do nothing.
     */
    private SharedPreferences sp;
    private static final String PREFRENCE_FILE_EDIT_SAVE_FROM_MAIN = "save_main";
    private static final String PREFRENCE_FILE_EDIT_SAVE_FROM_SQUARE = "save_square";
    private static final String PREFRENCE_FILE_EDIT_SAVE_FROM_MATCH = "save_match";
    private static final String PREFRENCE_FILE_EDIT_SAVE_FROM_FOCUS = "save_focus";
    private static final String PREFRENCE_KEY_EDIT_CONTENT = "content";
    /**
     * The file and filename keys are prefixes joined with slot numbers 1 to 4, such as file1 and
     * filename1.
     */
    private static final String PREFRENCE_KEY_EDIT_FILE_PIX = "file";
    private static final String PREFRENCE_KEY_EDIT_FILENAME_PIX = "filename";
    private static final String PREFRENCE_KEY_EDIT_ADDRESS = "address";

    private UploadPhotoDialog.OnItemClick dialogItemClick = new UploadPhotoDialog.OnItemClick() {

        @Override
        public void onCancel() {
            uploadPhotoDialog.dismiss();
        }

        @Override
        public void onClickTakePhoto() {
            photoChooserHandler.startActivity(getActivity(), UploadPhotoUtils.PhotoType.TAKE_PHOTO);
            uploadPhotoDialog.dismiss();
        }

        @Override
        public void onClickPickAlbum() {
            // The album picker may only add the slots that are left; with one photo already
            // chosen, the limit is 4 - 1 = 3.
            startChoosePhotos(MAX_CHOOSE - photoEntities.size());
        }
    };

    /**
     * Bound to the main looper, so messages sent from upload callbacks are handled on the UI
     * thread, where the dialog and views can be touched.
     */
    private Handler uploadUpdateHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            switch (what) {
                case MSG_UPLOAD_NEXT:
                    // Handles nothing once the position reaches the list size, so an extra NEXT
                    // message after the last upload does nothing.
                    if (photoEntities == null || currentUploadPosition < photoEntities.size()) {
                        UploadPhotoUtils.PhotoEntity entity = photoEntities.get(currentUploadPosition);
                        if (entity != null) {
                            waitDialog.setCancelable(true);
                            // The dialog is cancelable during uploads, so cancelling it trips the
                            // cancel listener; its text shows the 1-based number of the current
                            // photo, so position 0 shows 1.
                            waitDialog.show(true, "上传第" + (currentUploadPosition + 1) + "张");
                            waitDialog.setMaxProgress(100);
                            waitDialog.setProgress(0);
                            File file = entity.getFile();
                            // Any name containing ".gif" is uploaded as the raw file; every other
                            // file is recompressed to JPEG first.
                            if(file.getName().contains(".gif")){
                                uploadSingleGif(file);
                            }else{
                                uploadSinglePhoto(file);
                            }
                        }
                    }
                    break;
                case MSG_UPLOAD_COMPLETE:
                    // The draft is cleared here as soon as all uploads finish, before the publish
                    // request has answered.
                    waitDialog.dismiss();
                    // 上传完成。
                    postNetWork();
                    isCanceled = false;
                    currentUploadPosition = 0;
                    clearSharePreference(from);
                    break;
            case MSG_UPLOAD_EXCEPTION:
                // Collected URLs are dropped, so the next post() uploads every photo again from
                // the first.
                waitDialog.dismiss();
                ToastUtils.showWarningToast(getActivity(), "图片上传失败");
                currentUploadPosition = 0;
                imageUrls.clear();
                isCanceled = false;
                break;
            default:
                break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        waitDialog = new WaitDialog(getActivity(), false, true);
        uploadManager = new UploadManager();
        uploadPhotoDialog = new UploadPhotoDialog(getActivity(), "选择照片", dialogItemClick);

        Bundle bl = getArguments();
        if (bl != null) {
            // Keys of the arguments bundle that set the tag and the origin code.
            pageTag = bl.getString("key-string");
            from = bl.getInt("key-int");
            LogUtil.i(TAG, "*************** from ************** : " + from);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across view re-creation. On reuse it is removed from its old
        // parent, since a view with a parent cannot be added to another one.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.write_standpoint, container, false);
            initView(rootView);
            addListener();
            setVisibility(true, false);
            // 加载缓存的编辑信息
            getSaveEditPerference(from);
            checkIfNeedSetViewStatus();
            registerChooseReceiver();
        } else {

            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        // Runs on both paths so a reused view matches the current photo list.
        checkIfNeedSetViewStatus();
        refreshPhotosLayout();
        return rootView;
    }

    private void addListener() {
        addPhotoBtn.setOnClickListener(this);
        addLinkBtn.setOnClickListener(this);
        linkDoneBtn.setOnClickListener(this);
        // Cancelling the dialog resets the chain and raises isCanceled, which the cancellation
        // signal of the upload in flight reports.
        waitDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                currentUploadPosition = 0;
                imageUrls.clear();
                isCanceled = true;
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
        // measure(0, 0) passes UNSPECIFIED specs, which gives the button's wanted height before
        // any layout pass has run.
        addPhotoBtn.measure(0, 0);
        imageHeight = (int) (addPhotoBtn.getMeasuredHeight() + getResources().getDimension(R.dimen.margin10));

    }

    /**
     * INVISIBLE keeps each bar's space, so swapping between the normal and link bars does not move
     * the layout.
     */
    private void setVisibility(boolean isNormalVisible, boolean isLinkVisisble) {
        if (isNormalVisible) {
            normalLayout.setVisibility(View.VISIBLE);
        } else {
            normalLayout.setVisibility(View.INVISIBLE);
        }

        if (isLinkVisisble) {
            linkLayout.setVisibility(View.VISIBLE);
        } else {
            linkLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 该方法主要用于删除或者增加新的图片
     */
    private void refreshPhotosLayout() {

        // Rebuilds the strip from photoEntities each time. Each view captures its own index, so
        // tapping a thumbnail removes that entry, updates the chooser's selected count and
        // rebuilds again.
        if (photosLayout != null) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            photosLayout.removeAllViews();

            if (photoEntities != null) {
                for (int i = 0; i < photoEntities.size(); i++) {
                    final UploadPhotoUtils.PhotoEntity photoEntity = photoEntities.get(i);
                    if (photoEntity != null) {
                        PhotoViewLayout photoView = null;
                        if (i < cachedPhotoViews.size()) {
                            photoView = cachedPhotoViews.get(i);
                        } else {
                            photoView = (PhotoViewLayout) inflater.inflate(R.layout.write_standpoint_photo_view, null);
                            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                            lp.gravity = Gravity.CENTER_VERTICAL;
                            lp.leftMargin = (int) getResources().getDimension(R.dimen.margin10);
                            lp.rightMargin = 0;
                            lp.topMargin = 0;
                            lp.bottomMargin = 0;
                            photoView.setLayoutParams(lp);
                        }
                        photosLayout.addView(photoView);
                        final int position = i;
                        photoView.setup(photoEntity.getFile().getAbsolutePath());
                        photoView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                photoEntities.remove(position);
                                MediaChooser.setSelectedMediaCount(photoEntities.size());
                                refreshPhotosLayout();
                                checkIfNeedSetViewStatus();
                            }
                        });
                    }
                }

            }
        }
    }

    /**
     * Three states. With 0 photos the hint and add button show and the strip is gone. With 4 the
     * button and hint hide. With 1 to 3 the button and strip show. The strip height is set to
     * imageHeight whenever it is visible.
     */
    private void checkIfNeedSetViewStatus() {
        if (photoEntities.size() == 0) {
            addPhotoHint.setVisibility(View.VISIBLE);
            addPhotoBtn.setVisibility(View.VISIBLE);
            photosLayout.setVisibility(View.GONE);
        } else if (photoEntities.size() == 4) {
            addPhotoBtn.setVisibility(View.GONE);
            addPhotoHint.setVisibility(View.GONE);
            photosLayout.setVisibility(View.VISIBLE);

            ViewGroup.LayoutParams lp = photosLayout.getLayoutParams();
            lp.height = imageHeight;
            photosLayout.requestLayout();
        } else {
            addPhotoBtn.setVisibility(View.VISIBLE);
            addPhotoHint.setVisibility(View.GONE);
            photosLayout.setVisibility(View.VISIBLE);

            ViewGroup.LayoutParams lp = photosLayout.getLayoutParams();
            lp.height = imageHeight;
            photosLayout.requestLayout();
        }
    }

    /**
     * Public entry point for publishing. Empty text only shows a warning. Photos are uploaded
     * first only when some are chosen and no URLs are held yet; otherwise it publishes directly.
     */
    public void post() {
        String content = contentInput.getText().toString();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showWarningToast(getActivity(), "还没填写内容喔");
        } else {
            SoftInputUtils.closedSoftInput(getActivity());
            if (photoEntities != null && photoEntities.size() > 0 && imageUrls.size() == 0) {
                prepareUploadPhotos();
            } else {
                postNetWork();
            }
        }
    }

    private void postNetWork() {
        // The dialog is not cancelable here, unlike during uploads, so the user cannot dismiss it
        // while the publish request runs.
        waitDialog.setCancelable(false);
        waitDialog.show(false, "正在发表");
        // Form body where each name maps to a list of values; content, img, link and token are
        // always sent, and tag only sometimes.
        Map<String, List<String>> params = new HashMap<String, List<String>>();

        List<String> content = new ArrayList<String>();
        content.add(contentInput.getText().toString());

        params.put("content", content);

        params.put("img", imageUrls);

        List<String> link2 = new ArrayList<String>();
        link2.add(link);
        params.put("link", link2);

        List<String> token = new ArrayList<String>();
        token.add(AccountHelper.getLoginToken());

        params.put("token", token);
        List<String> tagList = new ArrayList<String>();
        if (pageTag != null && !TextUtils.isEmpty(pageTag)) {
            tagList.add(pageTag);
            params.put("tag", tagList);
        }
        // The body is sent without cache and the reply is parsed into DataWrapper<Post> through
        // the TypeToken.
        Ion.with(this).load("https://api.forum.example/bbs/api/topic/create").noCache().setBodyParameters(params).as(new TypeToken<DataWrapper<Post>>() {
        }).setCallback(new FutureCallback<DataWrapper<Post>>() {

            @Override
            public void onCompleted(Exception e, DataWrapper<Post> wrapper) {
                waitDialog.dismiss();
                // A network error only prints the stack trace; the dialog is already dismissed and
                // the draft state stays as it was.
                if (e != null) {
                    e.printStackTrace();
                } else {
                    if (wrapper != null) {
                        if (wrapper.getCode() == 0) {
                            // Photos, URLs and fields are emptied before onBackPressed, so if that
                            // method takes its save branch it stores an empty draft.
                            photoEntities.clear();
                            imageUrls.clear();
                            LogUtil.i(TAG, " from ->> " + from);
                            clearSharePreference(from);
                            isStandpointRelease = true;
                            contentInput.setText("");
                            linkInput.setText("");
                            onBackPressed();
                            ExpUtil.onExpToastTips(wrapper);
                        } else {
                            // A non-zero code shows the server's message and keeps the text,
                            // photos and uploaded URLs.
                            ToastUtils.showWarningToast(getActivity(), wrapper.getMessage());
                        }
                    }
                }
            }
        });
    }

    /**
     * 用于准备待上传的图片。
     */
    private void prepareUploadPhotos() {
        // The handler reads currentUploadPosition to choose which photo to upload next.
        uploadUpdateHandler.sendEmptyMessage(MSG_UPLOAD_NEXT);
    }

    /**
     * Missing files and failed decodes report MSG_UPLOAD_EXCEPTION. Otherwise the bitmap from
     * compressWithWidth(path, 800) is sent as JPEG bytes with a null key, and the key in the
     * response builds the URL, with the bitmap's width and height as w and h. With three photos,
     * success on index 1 moves the position to 2 < 3 and queues the next photo; success on index 2
     * makes it 3 >= 3 and sends COMPLETE.
     */
    private void uploadSinglePhoto(final File file) {
        if (!file.exists()) {
            uploadUpdateHandler.sendEmptyMessage(MSG_UPLOAD_EXCEPTION);
            return;
        }

        UploadOptions options = new UploadOptions(null, null, false, new UpProgressHandler() {

            @Override
            public void progress(String key, double percent) {
                // Percent arrives as a fraction, so 0.42 becomes 42, matching the dialog's max of
                // 100.
                waitDialog.setProgress((int) (percent * 100));
            }
        }, new UpCancellationSignal() {

            @Override
            public boolean isCancelled() {
                return isCanceled;
            }
        });

        final Bitmap bitmap = BitmapUtils.compressWithWidth(file.getAbsolutePath(), 800);
        if (bitmap == null) {
            uploadUpdateHandler.sendEmptyMessage(MSG_UPLOAD_EXCEPTION);
        } else {
            uploadManager.put(BitmapUtils.bitmap2Bytes(bitmap, Bitmap.CompressFormat.JPEG), null, Constant.qiniuToken, new UpCompletionHandler() {

                @Override
                public void complete(String key, ResponseInfo responseInfo, JSONObject response) {
                    isCanceled = false;
                    if (responseInfo.isOK()) {
                        int w = bitmap.getWidth();
                        int h = bitmap.getHeight();
                        // The width and height are read before the bitmap is recycled, since the
                        // URL needs them.
                        BitmapUtils.recycleBitmap(bitmap);
                        String imageUrl = Constant.qiniuDomain + "/" + response.optString("key") + "?w=" + w + "&h=" + h;
                        imageUrls.add(imageUrl);
                        currentUploadPosition++;
                        if (currentUploadPosition >= photoEntities.size()) {
                            uploadUpdateHandler.sendEmptyMessage(MSG_UPLOAD_COMPLETE);
                        } else {
                            prepareUploadPhotos();
                        }
                    } else {
                        uploadUpdateHandler.sendEmptyMessage(MSG_UPLOAD_EXCEPTION);
                    }
                }
            }, options);
        }
    }

    /**
     * 上传gif图片
     * @param file
     */
    private void uploadSingleGif(final File file) {
        if (!file.exists()) {
            uploadUpdateHandler.sendEmptyMessage(MSG_UPLOAD_EXCEPTION);
            return;
        }

        // Same options as for photos, except the mime type argument is "gif".
        UploadOptions options = new UploadOptions(null, "gif", false, new UpProgressHandler() {

            @Override
            public void progress(String key, double percent) {
                waitDialog.setProgress((int) (percent * 100));
            }
        }, new UpCancellationSignal() {

            @Override
            public boolean isCancelled() {
                return isCanceled;
            }
        });

        uploadManager.put(file,System.currentTimeMillis()+file.getName(), Constant.qiniuToken, new UpCompletionHandler() {

                @Override
                public void complete(String key, ResponseInfo responseInfo, JSONObject response) {
                    isCanceled = false;
                    if (responseInfo.isOK()) {
                        final Bitmap bitmap = BitmapUtils.compressWithWidth(file.getAbsolutePath(), 600);
                        if (bitmap == null) {
                            uploadUpdateHandler.sendEmptyMessage(MSG_UPLOAD_EXCEPTION);
                            return;
                        }
                        int w = bitmap.getWidth();
                        int h = bitmap.getHeight();
                        BitmapUtils.recycleBitmap(bitmap);
                        String imageUrl = Constant.qiniuDomain + "/" + response.optString("key") + "?w=" + w + "&h=" + h;
                        imageUrls.add(imageUrl);
                        currentUploadPosition++;
                        if (currentUploadPosition >= photoEntities.size()) {
                            uploadUpdateHandler.sendEmptyMessage(MSG_UPLOAD_COMPLETE);
                        } else {
                            prepareUploadPhotos();
                        }
                    } else {
                        uploadUpdateHandler.sendEmptyMessage(MSG_UPLOAD_EXCEPTION);
                    }
                }
            }, options);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles the camera result from the photo dialog. A null or missing file is ignored;
        // otherwise the photo is added and the view state and strip are refreshed.
        photoChooserHandler.handleActivityResult(getActivity(), data, requestCode, resultCode, new UploadPhotoUtils.OnPhotoChoose() {

            @Override
            public void onChoose(File file, String fileName) {
                if (file != null && file.exists()) {
                    UploadPhotoUtils.PhotoEntity photoEntity = new UploadPhotoUtils.PhotoEntity();
                    photoEntity.setFile(file);
                    photoEntity.setFileName(fileName);
                    photoEntities.add(photoEntity);
                    checkIfNeedSetViewStatus();
                    refreshPhotosLayout();
                }
            }
        }, false);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.write_standpoint_add_photo_btn) {
            if (photoEntities.size() < MAX_CHOOSE && !uploadPhotoDialog.isShowing()) {
                uploadPhotoDialog.show();
            }

        } else if (id == R.id.write_standpoint_add_link_btn) {
            setVisibility(false, true);
        } else if (id == R.id.write_standpoint_add_link_done) {
            link = linkInput.getText().toString();
            if (TextUtils.isEmpty(link)) {
                addLinkBtn.setBackgroundResource(R.drawable.btn_link_add);
            } else {
                addLinkBtn.setBackgroundResource(R.drawable.btn_link_change);
            }
            setVisibility(true, false);
        }
    }

    private void registerChooseReceiver() {
        // These action names match the chooser's broadcasts; results from the album picker arrive
        // here rather than through onActivityResult.
        IntentFilter videoIntentFilter = new IntentFilter("lNc_videoSelectedAction");
        AppUtils.registerPrivateReceiver(getActivity(), videoBroadcastReceiver, videoIntentFilter);

        IntentFilter imageIntentFilter = new IntentFilter("lNc_imageSelectedAction");
        AppUtils.registerPrivateReceiver(getActivity(), imageBroadcastReceiver, imageIntentFilter);
    }

    private void unRegisterChoosePhotoReceiver() {
        // Pairs with registerChooseReceiver, which runs only on the first inflation.
        getActivity().unregisterReceiver(imageBroadcastReceiver);
        getActivity().unregisterReceiver(videoBroadcastReceiver);
    }

    private void startChoosePhotos(int chooseSize) {
        // The limit is set on MediaChooser before the picker starts, so the picker caps how many
        // photos can be picked.
        MediaChooser.setSelectionLimit(chooseSize);
        Intent intent = new Intent(getActivity(), WelnoriaFolderPreViewPhotoChooseActivity.class);
        startActivity(intent);
    }

    /**
     * This is bradcast receiver for video chooser
     */
    BroadcastReceiver videoBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Video results show debug toasts and are then added as photo entries, the same way
            // images are.
            Toast.makeText(getActivity(), "yippiee Video " + "", Toast.LENGTH_SHORT).show();
            Toast.makeText(getActivity(), "Video SIZE :" + intent.getStringArrayListExtra("list").size(), Toast.LENGTH_SHORT).show();
            setAdapter(intent.getStringArrayListExtra("list"));
        }
    };

    /**
     * This is bradcast receiver for image chooser
     */
    BroadcastReceiver imageBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Toast.makeText(getActivity(), "yippiee Image " + "", Toast.LENGTH_SHORT).show();
            Toast.makeText(getActivity(), "Image SIZE :" + intent.getStringArrayListExtra("list").size(), Toast.LENGTH_SHORT).show();
            setAdapter(intent.getStringArrayListExtra("list"));
        }
    };

    /**
     * Each path becomes a photo entry; a missing file is created empty first, and an IOException
     * is only printed. The view is refreshed after each item. Finally the chooser limit is set to
     * the slots left, so with 3 photos it becomes 4 - 3 = 1.
     */
    private void setAdapter(List<String> list) {
        if (list != null && list.size() > 0) {
            for (String string : list) {
                UploadPhotoUtils.PhotoEntity photoEntity = new UploadPhotoUtils.PhotoEntity();
                File file = new File(string);
                if (!file.exists()) {
                    try {
                        file.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                photoEntity.setFile(file);
                photoEntity.setFileName(file.getName());
                photoEntities.add(photoEntity);
                checkIfNeedSetViewStatus();
                refreshPhotosLayout();
            }
        }
        MediaChooser.setSelectionLimit(MAX_CHOOSE - photoEntities.size());
    }


    @Override
    public void onPause() {
        super.onPause();
        // Page end and page start use the same page name so the analytics library can pair them
        // into one visit.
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
     * Three exits. With the continuous-launch flag set and intents on the HomeActivity stack, this
     * page's entry is popped; if another entry remains, it is relaunched with the draft in a
     * "save" bundle, otherwise HomeActivity is reopened for origin codes 1, 2 and 5. In every
     * other case the draft is saved to preferences. Every path finishes the activity.
     */
    public void onBackPressed() {
        // 判断当前是否连续终止
        if (HomeActivity.isTerminalContinuous && HomeActivity.intents != null && HomeActivity.intents.size() > 0) {
            HomeActivity.intents.removeLast();
            if (HomeActivity.intents.size() > 0) {
                // 说明有intents跳向该页面，即发表态度页面是被其他页面启动的。且启动他的页面不为空。
                Intent intent = HomeActivity.intents.getLast();

                Bundle b = new Bundle();
                b.putString("content", contentInput.getText().toString());
                b.putString("link", linkInput.getText().toString());
                // The cast works because photoEntities is created, and only reassigned, as an
                // ArrayList.
                b.putParcelableArrayList("array", (ArrayList) photoEntities);
                intent.putExtra("save", b);
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(R.anim.left_in, R.anim.right_out);
                getActivity().finish();
            } else {
                // 说明启动该页面的 意图 为空，那么，需要返回到首页
                Intent intent = null;
                if (from == 1 || from == 2 || from == 5) {
                    intent = new Intent(getActivity(), HomeActivity.class);
                }
                if (intent != null) {
                    getActivity().startActivity(intent);
                }
                getActivity().overridePendingTransition(R.anim.left_in, R.anim.right_out);
                getActivity().finish();
            }
        } else {
            // 说明当前 不是终止连续启动跳转，直接返回即可，但是需要判断当前需要保存sp吗
            saveEditPerference();
            getActivity().finish();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The draft goes to SharedPreferences rather than outState, so it outlives the process.
        saveEditPerference();
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        // Unregistering here pairs with the registration in the first onCreateView.
        unRegisterChoosePhotoReceiver();
        super.onDestroy();
    }

    /*********************
     * SharedPreferences
     **************************************************/

    private void difSharePrefrence(int from) {
        // Origin codes 1 and 2 share the main file, 3 uses the square file and 5 the focus file;
        // any other code selects nothing and leaves sp unchanged.
        if (from == 1 || from == 2) {
            sp = getActivity().getSharedPreferences(PREFRENCE_FILE_EDIT_SAVE_FROM_MAIN, Context.MODE_PRIVATE); // 主页面
            LogUtil.i(TAG, "FROM_HOME");
        } else if (from == 3) {
            sp = getActivity().getSharedPreferences(PREFRENCE_FILE_EDIT_SAVE_FROM_SQUARE, Context.MODE_PRIVATE); // 广场
            LogUtil.i(TAG, "FROM_SQUARE");
        } else if (from == 5) {
            sp = getActivity().getSharedPreferences(PREFRENCE_FILE_EDIT_SAVE_FROM_FOCUS, Context.MODE_PRIVATE); // 关注
            LogUtil.i(TAG, "FROM_FOCUS");
        }
    }

    // 保存编辑的态度信息
    private void saveEditPerference() {
        difSharePrefrence(from);
        if (sp != null) {
            SharedPreferences.Editor e = sp.edit();
            e.putString(PREFRENCE_KEY_EDIT_CONTENT, contentInput.getText().toString()); // 内容
            e.putString(PREFRENCE_KEY_EDIT_ADDRESS, linkInput.getText().toString()); // 链接
            // All four slots are blanked first so a removed photo does not linger; with two
            // photos, slots 1 and 2 are then written and slots 3 and 4 stay empty.
            for(int i =1 ;i<5 ;i++){
                e.putString(PREFRENCE_KEY_EDIT_FILE_PIX + i, ""); // 文件缓存
                e.putString(PREFRENCE_KEY_EDIT_FILENAME_PIX + i, ""); // 名称缓存
            }
            for (int i = 0; i < photoEntities.size(); i++) {
                e.putString(PREFRENCE_KEY_EDIT_FILE_PIX + (i + 1), photoEntities.get(i).getFile().getAbsolutePath()); // 文件缓存
                e.putString(PREFRENCE_KEY_EDIT_FILENAME_PIX + (i + 1), photoEntities.get(i).getFileName()); // 名称缓存
            }
            // commit writes synchronously, so the draft is on disk before the activity finishes.
            e.commit();
        }
    }

    // 赋值编辑的态度信息
    private void getSaveEditPerference(int from) {
        difSharePrefrence(from);
        if (sp != null) {
            contentInput.setText(sp.getString(PREFRENCE_KEY_EDIT_CONTENT, "")); // 内容
            linkInput.setText(sp.getString(PREFRENCE_KEY_EDIT_ADDRESS, "")); // 链接
            link = linkInput.getText().toString();
            // Restored photos are appended to the current list, in slot order.
            if(photoEntities == null){
                photoEntities = new ArrayList<UploadPhotoUtils.PhotoEntity>();
            }
            for (int i = 1; i < 5; i++) {
                String fileStr = sp.getString(PREFRENCE_KEY_EDIT_FILE_PIX + i, ""); // 文件
                String nameStr = sp.getString(PREFRENCE_KEY_EDIT_FILENAME_PIX + i, ""); // 名称
                // A slot is restored only when its path and name are both non-empty and the file
                // still exists; skipped slots do not shift the later ones.
                if(nameStr.length() > 0 && fileStr.length() > 0){
                    File f = new File(fileStr);
                    if(!f.exists()){
                        continue;
                    }
                    photoEntities.add(new UploadPhotoUtils.PhotoEntity(nameStr, f)); // 文件缓存
                }

            }
        }
    }

    // 清除保存的态度信息
    private void clearSharePreference(int from) {
        difSharePrefrence(from);
        if (sp != null) {
            SharedPreferences.Editor e = sp.edit();
            // Removes every key in the selected draft file, including the content, the link and
            // all photo slots.
            e.clear();
            e.commit();
        }
    }

}
