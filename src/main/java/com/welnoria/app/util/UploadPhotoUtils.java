/*
 * Uploads a sequence of photos to Qiniu storage, then posts text plus the uploaded image URLs to a
 * create-topic endpoint; it also helps pick photos from the camera or gallery. Upload state is
 * static and shared by every caller: the position counter, the list of uploaded URLs, the
 * listener, the cancel flag and the wait dialog. initDialog must run before any upload or post,
 * because the handler and the progress callbacks use waitDialog without a null check. Upload
 * results come back through the main-looper handler, which moves on to the next position or
 * finishes. PhotoChooserHandler keeps the file chosen for one pick flow, and PhotoEntity carries a
 * name and file through a Parcel.
 */
package com.welnoria.app.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.welnoria.app.main.Constant;
import com.welnoria.app.model.DataWrapper;
import com.welnoria.app.model.Post;
import com.welnoria.app.widget.WaitDialog;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class UploadPhotoUtils {
    private static final String TAG = "UploadPhotoUtils";
    /**
     * Null until initDialog runs. It is shared by every upload and post, so a second initDialog
     * replaces the dialog that earlier flows use.
     */
    private static WaitDialog waitDialog;
    /**
     * Index of the photo being uploaded. Each successful upload adds one to it, and completion, an
     * error or a dialog cancel set it back to 0.
     */
    private static int currentUploadPosition = 0;
    /**
     * Public URLs of the uploaded photos, in upload order. postContent joins them into the imgs
     * field.
     */
    private static List<String> imageStr = new ArrayList<String>();
    private static OnPhotoUploadListener uploadListener;
    /**
     * Raised when the dialog is cancelled. Qiniu's cancellation signal polls it during an upload,
     * and completion or error sets it back to false.
     */
    private static boolean isCanceled = false;

    /**
     * Cancelling the dialog resets the position and the URL list and raises isCanceled, so the
     * running upload's cancellation signal reports true on its next check.
     */
    public static void initDialog(Context context) {
        waitDialog = new WaitDialog(context, false, true);
        waitDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                currentUploadPosition = 0;
                imageStr.clear();
                isCanceled = true;
            }
        });
    }

    /**
     * Receives the file and name that PhotoChooserHandler holds when a choice is reported.
     */
    public interface OnPhotoChoose {
        public void onChoose(File file, String fileName);
    }

    public enum PhotoType {
        TAKE_PHOTO, PICK_ALBUM
    }

    /**
     * Upload callbacks run on the main looper through uploadUpdateHandler. hasNext decides whether
     * the given position gets an upload step, and onUploadStart is called after the dialog is
     * shown for that position.
     */
    public interface OnPhotoUploadListener {
        public void onUploadPrepare(int currentPosition);

        public void onUploadStart(int currentPosition);

        public void onUploadSuccess(int currentPosition, String url);

        public void onUploadFaild(int currentPosition);

        public boolean hasNext(int currentPosition);

        public void onPostContentSucessed();

        public void onPostContentFaild();
    }

    /**
     * Clears the URLs but not currentUploadPosition, so the run starts at the stored position.
     * That is 0 after an earlier completion, error or cancel.
     */
    public static void onUploadBegin() {
        imageStr.clear();
        uploadUpdateHandler.sendEmptyMessage(MSG_UPLOAD_NEXT);
    }

    /**
     * Message codes handled by uploadUpdateHandler; message.what carries one of them.
     */
    public static final int MSG_UPLOAD_COMPLETE = 100;
    public static final int MSG_UPLOAD_EXCEPTION = 200;
    public static final int MSG_UPLOAD_NEXT = 300;

    /**
     * Bound to the main looper, so dialog changes and listener calls run on the UI thread,
     * whichever thread posts the message.
     */
    private static Handler uploadUpdateHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_UPLOAD_COMPLETE:
                    waitDialog.dismiss();
                    // The position is reset before onUploadSuccess, so the listener receives 0 and
                    // the last uploaded URL taken from msg.obj.
                    currentUploadPosition = 0;
                    isCanceled = false;
                    String url = (String) msg.obj;
                    if (uploadListener != null) {
                        uploadListener.onUploadSuccess(currentUploadPosition, url);

                    }
                    // The list is cleared after the callback returns, so the joined URLs are only
                    // readable by postContent while onUploadSuccess is running.
                    imageStr.clear();
                    break;
                case MSG_UPLOAD_EXCEPTION:
                    waitDialog.dismiss();
                    // The failing index is captured before the reset, so the listener learns which
                    // photo failed. For example, a failure on the third photo reports 2.
                    int failedPosition = currentUploadPosition;
                    currentUploadPosition = 0;
                    imageStr.clear();
                    isCanceled = false;
                    if (uploadListener != null) {
                        uploadListener.onUploadFaild(failedPosition);
                    }
                    break;
                // The URL in msg.obj is not read here. If hasNext returns false, nothing happens
                // and the dialog stays as it was.
                case MSG_UPLOAD_NEXT:
                    if (uploadListener != null) {
                        boolean hasNext = uploadListener.hasNext(currentUploadPosition);
                        if (hasNext) {
                            waitDialog.setCancelable(true);
                            waitDialog.setMaxProgress(100);
                            waitDialog.setProgress(0);
                            // The title uses the 1-based photo number, so position 1 shows 2.
                            waitDialog.show(true, "上传第" + (currentUploadPosition + 1) + "张");
                            uploadListener.onUploadStart(currentUploadPosition);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Builds a multi-value form map and posts it with Ion. imageStr is read when this is called,
     * not when the request finishes.
     */
    public static void postContent(String content, String url, String type, final Context context, String voteObj, final int selectPhotosCount) {
        // The count is taken before the request so that the success event records how many URLs
        // were sent.
        final int imgSize = imageStr.size();
        // While the post is running the dialog cannot be cancelled, so isCanceled cannot change
        // here.
        waitDialog.setCancelable(false);
        waitDialog.show(false, "正在发表");
        Map<String, List<String>> m = new HashMap<String, List<String>>();
        List<String> l = new ArrayList<String>();
        l.add(content);
        m.put("content", l);
        List<String> l_image = new ArrayList<String>();
        // Joins the URLs with commas. ["a","b"] first becomes "a,b," and the trim below gives
        // "a,b". An empty list still sends one empty imgs value.
        String s = "";
        for (String imageUrl : imageStr) {
            s = s + imageUrl + ",";
        }
        // strip the trailing comma
        if (s.length() > 0) {
            s = s.substring(0, s.length() - 1);
        }
        l_image.add(s);
        m.put("imgs", l_image);
        LogUtil.i(TAG, "图片地址  url " + imageStr.toString());
        List<String> l_url = new ArrayList<String>();
        // The links field carries two entries, both equal to url.
        l_url.add(url);
        l_url.add(url);
        m.put("links", l_url);

        List<String> l_token = new ArrayList<String>();
        // The account token is read from AccountHelper at post time.
        l_token.add(AccountHelper.readToken(context));
        m.put("token", l_token);
        List<String> l_tags = new ArrayList<>();
        // The tags field is left out entirely when type is null or empty.
        if (type != null && !TextUtils.isEmpty(type)) {
            l_tags.add(type);
            m.put("tags", l_tags);
        }
        // Posts voteObj and the map as form fields with no cache, and parses the reply as
        // DataWrapper<Post>.
        Ion.with(context).load("https://api.forum.example/bbs/api/topic/create").noCache()
                .setBodyParameter("voteObj", voteObj)
                .setBodyParameters(m).as(new TypeToken<DataWrapper<Post>>() {
                }).setCallback(new FutureCallback<DataWrapper<Post>>() {
            @Override
            public void onCompleted(Exception e, DataWrapper<Post> result) {
                // A transport or parse error dismisses the dialog and reports failure, the same as
                // a non-zero code.
                if (e != null) {
                    e.printStackTrace();
                    if (waitDialog != null) {
                        waitDialog.dismiss();
                    }
                    if (uploadListener != null) {
                        uploadListener.onPostContentFaild();
                    }
                } else {
                    // Only a response with code 0 calls onPostContentSucessed; any other
                    // reply dismisses the dialog and calls onPostContentFaild.
                    if (result != null && result.getCode() == 0) {
                        if (waitDialog != null) {
                            waitDialog.dismiss();
                        }
                        if (uploadListener != null) {
                            uploadListener.onPostContentSucessed();
                        }
                        // The create event is recorded only on success, with the uploaded URL
                        // count and the caller's selected photo count.
                        UmengEvent.onCreateStandpointEvent(context, imgSize, selectPhotosCount);
                    } else {
                        if (waitDialog != null) {
                            waitDialog.dismiss();
                        }
                        if (uploadListener != null) {
                            uploadListener.onPostContentFaild();
                        }
                    }
                }
            }
        });
    }

    /**
     * Holds the file and name for one pick flow. Each step reads and replaces them, so use one
     * instance per flow and do not share it.
     */
    public static final class PhotoChooserHandler {
        /**
         * The public Pictures directory with a trailing separator. It is computed once, when the
         * class loads.
         */
        public static final String IMAGE_PATH = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                + File.separator;
        /**
         * Output size of the crop in pixels, 200 by 200 unless a setter changes it.
         */
        private int cropOutWidth = 200;
        private int cropOutHeight = 200;

        public void setCropOutHeight(int cropOutHeight) {
            this.cropOutHeight = cropOutHeight;
        }

        public void setCropOutWidth(int cropOutWidth) {
            this.cropOutWidth = cropOutWidth;
        }

        /**
         * handleActivityResult ignores any request code other than these three.
         */
        public static final int REQUEST_CODE_TACK = 42;
        public static final int REQUEST_CODE_PICK = 59;
        public static final int REQUEST_CODE_CROP = 76;

        private static final String ACTION_TAKE = "android.media.action.IMAGE_CAPTURE";
        private static final String ACTION_PICK = Intent.ACTION_PICK;
        private static final String ACTION_CROP = "com.android.camera.action.CROP";

        private File file;
        private String fileName;

        public File getFile() {
            return file;
        }

        public String getFileName() {
            return fileName;
        }

        /**
         * For TAKE_PHOTO, this sets file and fileName to "IMG_" plus the yyyyMMdd_HHmmss time plus
         * ".jpg" under IMAGE_PATH. getUriFromFile creates the directories and an empty file before
         * that file's URI is put in the capture intent.
         */
        public void startActivity(Activity activity, PhotoType type) {

            switch (type) {
                case TAKE_PHOTO:
                    SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd_HHmmss");
                    Date date = new Date();
                    fileName = "IMG_" + df.format(date) + ".jpg";
                    file = new File(IMAGE_PATH + fileName);
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    LogUtil.i(this, "take photo uri is " + Uri.fromFile(file));
                    intent.putExtra(MediaStore.EXTRA_FULL_SCREEN, true);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, getUriFromFile(file));
                    break;
                case PICK_ALBUM:
                    new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    break;
            }
        }

        /**
         * Does nothing for a null activity or a foreign request code. A result other than OK
         * clears file and fileName, so an earlier choice is not reported later.
         */
        public void handleActivityResult(Activity context, Intent data, int requestCode, int resultCode, OnPhotoChoose onPhotoChoose, boolean crop) {
            LogUtil.i(TAG, " handleActivityResult   ");
            if (context == null || requestCode != REQUEST_CODE_CROP && requestCode != REQUEST_CODE_PICK
                    && requestCode != REQUEST_CODE_TACK) {
                return;
            }

            if (resultCode != Activity.RESULT_OK) {
                file = null;
                fileName = null;
                return;
            }

            switch (requestCode) {
                // handleChoosePhoto has already pointed file at the CROP_ target, so that file is
                // reported without cropping again.
                case REQUEST_CODE_CROP:
                    handleChoosePhoto(context, false, onPhotoChoose);
                    break;
                case REQUEST_CODE_PICK:
                    // In this branch data is used without a null check, so a PICK result must
                    // carry an intent.
                    Uri uri = data.getData();
                    LogUtil.i(this, "after pick photo,uri is " + uri);
                    // Replaces file and fileName with the picked image's path; if no path is
                    // found, both stay null and no choice is reported.
                    file = null;
                    fileName = null;
                    parseFile(uri, context);
                    if (file != null) {
                        handleChoosePhoto(context, crop, onPhotoChoose);
                    }
                    break;
                case REQUEST_CODE_TACK:
                    // Reports the file named in startActivity. The scan broadcast is sent only
                    // when a result intent is present.
                    handleChoosePhoto(context, crop, onPhotoChoose);
                    if (data != null) {
                        Uri url = data.getData();
                        sendNewPhotoSaveBroadCast(context, url);
                    }
                    break;
            }
        }

        /**
         * Scans the Pictures directory, inserts the bitmap from the result into MediaStore, and
         * then looks up the inserted item's file path. The path it finds is not kept.
         */
        private void savePicture(Context context, Intent data) {
            MediaScannerConnection.scanFile(context, new String[]{IMAGE_PATH}, null, null);
            String file = insertPhotoAlbum(context, data);
            getFilePathByContentResolver(context, Uri.parse(file));
        }

        /**
         * Returns the content URI string of the inserted "data" bitmap, named after the current
         * millis, or null when the intent has no extras.
         */
        private String insertPhotoAlbum(Context context, Intent data) {
            String file = null;
            Bundle extra = data.getExtras();
            if (extra != null) {
                Bitmap photo = extra.getParcelable("data");
                file = MediaStore.Images.Media.insertImage(context.getContentResolver(), photo, System.currentTimeMillis() + ".jpg", "");
            }
            return file;
        }

        /**
         * A null URI gives null and a null cursor throws. Anything other than exactly one row
         * gives null, and a missing DATA column throws. The cursor is closed in every case.
         */
        private String getFilePathByContentResolver(Context context, Uri fileUri) {
            if (null == fileUri) {
                return null;
            }
            String filePath = null;
            Cursor c = context.getContentResolver().query(fileUri, null, null, null, null);
            if (null == c) {
                throw new IllegalArgumentException("Query on " + fileUri + " returns null result.");
            }
            try {
                if ((c.getCount() != 1) || !c.moveToFirst()) {
                    return null;
                }
                filePath = c.getString(c.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            } finally {
                c.close();
            }
            return filePath;
        }

        /**
         * Asks the media scanner to index the file at the given path.
         */
        private void sendNewPhotoSaveBroadCast(Context context, String file) {
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(new File(file));
            mediaScanIntent.setData(contentUri);
            context.sendBroadcast(mediaScanIntent);
        }

        /**
         * Same as the path overload, but passes the URI through unchanged.
         */
        private void sendNewPhotoSaveBroadCast(Context context, Uri file) {
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = file;
            mediaScanIntent.setData(contentUri);
            context.sendBroadcast(mediaScanIntent);
        }

        /**
         * Without crop, this reports the current file. With crop, the source is kept in copy and
         * file becomes the CROP_ target, e.g. IMG_x.jpg becomes CROP_IMG_x.jpg. The crop intent is
         * set to write a JPEG of the set size there, and no choice is reported until the
         * REQUEST_CODE_CROP result.
         */
        private void handleChoosePhoto(Activity context, boolean crop, OnPhotoChoose onPhotoChoose) {
            if (!crop) {
                if (onPhotoChoose != null) {
                    onPhotoChoose.onChoose(file, fileName);
                }
            } else {
                File copy = file;
                fileName = "CROP_" + fileName;
                file = new File(IMAGE_PATH + fileName);
                Intent cropIntent = new Intent(ACTION_CROP);
                cropIntent.setDataAndType(Uri.fromFile(copy), "image/*").putExtra("crop", "true")
                        .putExtra("outputX", cropOutWidth).putExtra("outputY", cropOutHeight).putExtra("scale", true)
                        .putExtra("return-data", false).putExtra("scaleUpIfNeeded", true)
                        .putExtra(MediaStore.EXTRA_OUTPUT, getUriFromFile(file))
                        .putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            }
        }

        /**
         * Reads the _data path from the first row. The name is the text after the last '/', so
         * /pics/a.jpg gives a.jpg, and a path with no slash gives the whole path. A missing column
         * or a null value leaves both fields as they were.
         */
        private void parseFile(Uri uri, Context context) {
            if (uri != null) {
                ContentResolver resolver = context.getContentResolver();
                Cursor cursor = resolver.query(uri, null, null, null, null);
                if (cursor != null && cursor.moveToNext()) {
                    int dataIndex = cursor.getColumnIndex("_data");
                    String path = dataIndex >= 0 ? cursor.getString(dataIndex) : null;
                    if (path != null) {
                        int position = path.lastIndexOf("/");
                        fileName = path.substring(position + 1);
                        file = new File(path);
                    }
                }
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        /**
         * Creates the parent directories and an empty file before returning its file URI. An
         * IOException is printed and the URI is still returned.
         */
        private Uri getUriFromFile(File file) {
            File parent = file.getParentFile();
            parent.mkdirs();
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return Uri.fromFile(file);
        }

        /**
         * Throws when no chosen file exists on disk, and returns quietly for a null view or
         * context. Ion decodes the image asynchronously. An ImageView gets it as its drawable and
         * any other view gets it as its background, while a failed load leaves the view unchanged.
         */
        public void setImage(final Context context, final View view) throws IOException {
            if (view == null || context == null) {
                return;
            }
            if ((file == null) || !file.exists()) {
                throw new IOException("Image file is not exists!");
            }
            Ion.with(context).load(file).asBitmap().setCallback(new FutureCallback<Bitmap>() {

                @Override
                public void onCompleted(Exception exception, Bitmap result) {
                    if (result != null) {
                        Drawable d = new BitmapDrawable(context.getResources(), result);
                        if (view instanceof ImageView) {
                            ((ImageView) view).setImageDrawable(null);
                            ((ImageView) view).setImageDrawable(d);
                        } else {
                            view.setBackgroundDrawable(null);
                            view.setBackgroundDrawable(d);
                        }
                    }

                }
            });

        }
    }

    /**
     * A name and File pair that can cross a Parcel. writeToParcel and the Parcel constructor must
     * keep the same field order, string first and then the serialized File.
     */
    public static class PhotoEntity implements Parcelable {
        private String fileName;
        private File file;

        public PhotoEntity() {

        }

        public PhotoEntity(String fileName, File file) {
            super();
            this.fileName = fileName;
            this.file = file;
        }

        public PhotoEntity(Parcel in) {
            fileName = in.readString();
            file = (File) in.readSerializable();
        }

        public String getFileName() {
            return fileName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public File getFile() {
            return file;
        }

        public void setFile(File file) {
            this.file = file;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(fileName);
            dest.writeSerializable(file);
        }

        /**
         * Parcelable needs this static CREATOR to rebuild instances from a Parcel.
         */
        public static final Parcelable.Creator<PhotoEntity> CREATOR = new Parcelable.Creator<PhotoEntity>() {
            @Override
            public PhotoEntity createFromParcel(Parcel source) {
                return new PhotoEntity(source);
            }

            @Override
            public PhotoEntity[] newArray(int size) {
                return new PhotoEntity[size];
            }
        };

        @Override
        public String toString() {
            return "PhotoEntity [fileName=" + fileName + ", file=" + file + "]";
        }
    }

    public static int getCurrentUploadPosition() {
        return currentUploadPosition;
    }

    /**
     * Lets a caller set the position that the next onUploadBegin and hasNext check start from.
     */
    public static void setCurrentUploadPosition(int currentUploadPosition) {
        UploadPhotoUtils.currentUploadPosition = currentUploadPosition;
    }

    public static OnPhotoUploadListener getUploadListener() {
        return uploadListener;
    }

    public static void setUploadListener(OnPhotoUploadListener uploadListener) {
        UploadPhotoUtils.uploadListener = uploadListener;
    }

    /**
     * Uploads the original file. A null or missing file posts MSG_UPLOAD_EXCEPTION at once and
     * starts nothing.
     */
    public static void uploadFile(UploadManager uploadManager, final File file, String channel, final List<PhotoEntity> photos) {
        if (file == null || !file.exists()) {
            uploadUpdateHandler.sendEmptyMessage(MSG_UPLOAD_EXCEPTION);
            return;
        }
        // 上传选项
        UploadOptions option = new UploadOptions(null, channel, false, new UpProgressHandler() {

            @Override
            public void progress(String key, double percent) {
                // Maps Qiniu's fraction to the dialog's 0..100 range, so 0.37 becomes 37.
                waitDialog.setProgress((int) (100 * percent));
            }
        }, new UpCancellationSignal() {

            @Override
            public boolean isCancelled() {
                return isCanceled;
            }
        });

        byte[] bytes = null;
        Bitmap bmp = null;
        if (!file.getName().contains(".gif")) {
            bmp = BitmapUtils.compressWithWidth(file.getAbsolutePath(), 800);
            bytes = BitmapUtils.bitmap2Bytes(bmp, Bitmap.CompressFormat.JPEG);
        }
        // 上传文件
        uploadManager.put(file, System.currentTimeMillis() + file.getName(), Constant.qiniuToken, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo responseInfo, JSONObject jsonObject) {
                if (responseInfo != null) {
                    LogUtil.i(TAG, "ResponseInfo  " + responseInfo.toString());
                }
                if (jsonObject != null) {
                    LogUtil.i(TAG, "jsonObject  " + jsonObject.toString());
                }
                if (key != null) {
                    LogUtil.i(TAG, "s  " + key);
                }
                if (responseInfo.isOK()) {
                    LogUtil.i(TAG, "上传成功 ");
                }
                if (responseInfo.isOK()) {
                    // The photo is decoded again at width 800 so the URL can carry its size, as
                    // domain/key?w=800&h=600.
                    Bitmap bmp = BitmapUtils.compressWithWidth(file.getAbsolutePath(), 800);
                    int bitmapWidth = bmp.getWidth();
                    int bitmapHeight = bmp.getHeight();
                    BitmapUtils.recycleBitmap(bmp);
                    String url = Constant.qiniuDomain + "/" + jsonObject.optString("key") + "?w=" + bitmapWidth
                            + "&h=" + bitmapHeight;
                    imageStr.add(url);
                    // With three photos, success at index 2 raises the position to 3, which
                    // reaches photos.size() and posts COMPLETE. Earlier indexes post NEXT.
                    currentUploadPosition++;
                    if (currentUploadPosition >= photos.size()) {
                        Message message = uploadUpdateHandler.obtainMessage();
                        message.what = MSG_UPLOAD_COMPLETE;
                        message.obj = url;
                        uploadUpdateHandler.sendMessage(message);
                    } else {
                        Message message = uploadUpdateHandler.obtainMessage();
                        message.what = MSG_UPLOAD_NEXT;
                        message.obj = url;
                        uploadUpdateHandler.sendMessage(message);
                    }
                } else {
                    // Any response that is not OK, including a cancelled one, ends the run through
                    // the error path.
                    uploadUpdateHandler.sendEmptyMessage(MSG_UPLOAD_EXCEPTION);
                }
            }
        }, option);
    }

    /**
     * Unlike uploadFile, this always re-encodes the image as a JPEG 600 pixels wide and uploads
     * those bytes, so animated GIFs are flattened too.
     */
    public static void uploadImage(UploadManager uploadManager, final File file, String channel, final List<PhotoEntity> photos) {
        if (file == null || !file.exists()) {
            uploadUpdateHandler.sendEmptyMessage(MSG_UPLOAD_EXCEPTION);
            return;
        }
        // 上传选项
        UploadOptions option = new UploadOptions(null, channel, false, new UpProgressHandler() {

            @Override
            public void progress(String key, double percent) {
                waitDialog.setProgress((int) (100 * percent));
            }
        }, new UpCancellationSignal() {

            @Override
            public boolean isCancelled() {
                return isCanceled;
            }
        });
        // This bitmap is kept until the callback reads its size for the URL, and is recycled there
        // only on success.
        final Bitmap bitmap = BitmapUtils.compressWithWidth(file.getAbsolutePath(), 600);

        byte[] bytes = BitmapUtils.bitmap2Bytes(bitmap, Bitmap.CompressFormat.JPEG);
        // 上传文件
        uploadManager.put(bytes, System.currentTimeMillis() + file.getName(), Constant.qiniuToken, new UpCompletionHandler() {

            @Override
            public void complete(String key, ResponseInfo responseInfo, JSONObject jsonObject) {
                // The success path matches uploadFile, but the w and h values come from the
                // 600-wide bitmap that was uploaded.
                if (responseInfo.isOK()) {
                    int bmpWidth = bitmap.getWidth();
                    int bmpHeight = bitmap.getHeight();
                    LogUtil.i(TAG, "bmpWidth " + bmpWidth + "bmpHeight " + bmpHeight);
                    BitmapUtils.recycleBitmap(bitmap);
                    String url = Constant.qiniuDomain + "/" + jsonObject.optString("key") + "?w=" + bmpWidth
                            + "&h=" + bmpHeight;
                    imageStr.add(url);
                    currentUploadPosition++;
                    if (currentUploadPosition >= photos.size()) {
                        Message message = uploadUpdateHandler.obtainMessage();
                        message.what = MSG_UPLOAD_COMPLETE;
                        message.obj = url;
                        uploadUpdateHandler.sendMessage(message);
                    } else {
                        Message message = uploadUpdateHandler.obtainMessage();
                        message.what = MSG_UPLOAD_NEXT;
                        message.obj = url;
                        uploadUpdateHandler.sendMessage(message);
                    }
                } else {
                    uploadUpdateHandler.sendEmptyMessage(MSG_UPLOAD_EXCEPTION);
                }
            }
        }, option);
    }

}
