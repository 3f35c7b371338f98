/*
 * Uploads a list of local pictures to Qiniu one at a time, chaining each upload from the previous
 * one's completion callback. upLoadPictures clears the shared result list and starts at index 0.
 * upLoadPicture then compresses the picture, uploads it and, on success, records a URL carrying
 * the width and height before moving on to the next index. The listener hears about each start,
 * success, failure and progress update, and gets the whole list once the last picture is done.
 */
package com.welnoria.app.util;

import android.graphics.Bitmap;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.welnoria.app.main.Constant;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class UploadPictureUtils {

    private static String TAG = "UploadPictureUtils";
    /**
     * Collects the URL of each picture uploaded in the current batch; it is static, so every batch
     * uses the same list, and upLoadPictures clears it before starting.
     */
    public static List<String> upLoadedImages = new ArrayList<String>();

    // 多张照片一起上传的方法
    public static void upLoadPictures(final UploadManager uploadManager, final List<String> picturesPaths,
                                      final OnPhotoUploadListener onPhotoUploadListener) {

        upLoadedImages.clear();

        // A null or empty list reports completion at once, with null rather than an empty list.
        if (picturesPaths != null && picturesPaths.size() > 0) {
            upLoadPicture(uploadManager, picturesPaths, 0, onPhotoUploadListener);
        } else {
            onPhotoUploadListener.onUploadAllSuccess(null);
        }
    }

    /**
     * Uploads the picture at position and starts the next one only from its completion callback,
     * so at most one upload of a batch is in flight at a time.
     */
    public static void upLoadPicture(final UploadManager uploadManager, final List<String> picturesPaths,
                                     final int position, final OnPhotoUploadListener onPhotoUploadListener) {

        onPhotoUploadListener.onUploadStart(position);

        // The key is the current millisecond time followed by the local path, e.g. a time of 123
        // and the path /sdcard/a.jpg give the key 123/sdcard/a.jpg.
        final String key = System.currentTimeMillis() + picturesPaths.get(position);
        final String picturesPath = picturesPaths.get(position);
        // Decoded at a width of 800; its size goes into the result URL, and a null bitmap sends
        // the code to the skip branch below.
        final Bitmap bitmap = BitmapUtils.compressWithWidth(picturesPath, 800);

        UpCompletionHandler upCompletionHandler = new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject res) {
                if (key != null)
                    LogUtil.i(TAG, "key " + key);
                if (info != null)
                    LogUtil.i(TAG, "info " + info.toString());
                if (res != null)
                    LogUtil.i(TAG, "res " + res.toString());

                // 当上传完成时候, 才回调接口给回调方法
                if (!info.isOK()) {
                    // A failed upload ends the chain: no later picture is tried and
                    // onUploadAllSuccess is not called.
                    onPhotoUploadListener.onUploadFaild(position);
                } else {
                    // Builds domain/key?w=W&h=H with w before h, the query form that
                    // UrlUtlis.getWidthAndHeight reads back by position.
                    String upLoadedImage = Constant.qiniuDomain + "/" + key + "?w=" + bitmap.getWidth() + "&h="
                            + bitmap.getHeight();
                    upLoadedImages.add(upLoadedImage);
                    LogUtil.i("qiniu", upLoadedImage + "上传成功");
                    onPhotoUploadListener.onUploadSuccess(position, upLoadedImage);

                    // Starts the next picture only after this one succeeded; after the last one,
                    // the whole accumulated list is reported.
                    if (position + 1 < picturesPaths.size()) {
                        upLoadPicture(uploadManager, picturesPaths, position + 1, onPhotoUploadListener);
                    } else {
                        onPhotoUploadListener.onUploadAllSuccess(upLoadedImages);
                    }
                }

                // Recycled after either outcome, once the width and height have been read for the
                // URL.
                bitmap.recycle();

            }
        };

        UpProgressHandler upProgressHandler = new UpProgressHandler() {
            @Override
            public void progress(String key, double percent) {
                onPhotoUploadListener.progress(key, percent);
            }
        };

        // Only the progress handler is passed in these options, so progress calls reach the
        // listener with the upload key.
        UploadOptions uploadOptions = new UploadOptions(null, null, false, upProgressHandler, null);

        if (bitmap != null) {
            // GIFs are sent as the original file, though their URL still carries the compressed
            // bitmap's size; other pictures are sent as JPEG bytes of the compressed bitmap.
            if (picturesPath.endsWith(".gif")) {
                uploadManager
                        .put(new File(picturesPath), key, Constant.qiniuToken, upCompletionHandler, uploadOptions);
            } else {
                uploadManager.put(BitmapUtils.bitmap2Bytes(bitmap, Bitmap.CompressFormat.JPEG), key, Constant.qiniuToken,
                        upCompletionHandler, uploadOptions);
            }
        } else {
            // A picture that cannot be decoded gets neither a success nor a failure callback; the
            // chain moves on to the next one, or finishes the batch after the last one (a failure
            // when none was uploaded).
            if (position + 1 < picturesPaths.size()) {
                upLoadPicture(uploadManager, picturesPaths, position + 1, onPhotoUploadListener);
            } else if (upLoadedImages.isEmpty()) {
                onPhotoUploadListener.onUploadFaild(position);
            } else {
                onPhotoUploadListener.onUploadAllSuccess(upLoadedImages);
            }
        }

    }

    /**
     * Receives the callbacks of a batch; each position is an index into the list passed to
     * upLoadPictures.
     */
    public interface OnPhotoUploadListener {
        public void onUploadStart(int position);

        public void onUploadSuccess(int position, String imgPath);

        public void onUploadFaild(int position);

        public void onUploadAllSuccess(List<String> upLoadedImages);

        public void onUploadPrepare(int position);

        public void progress(String key, double percent);
    }
}
