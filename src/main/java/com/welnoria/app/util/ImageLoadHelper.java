/*
 * Loads remote images into ImageView widgets through Ion, where each call starts an asynchronous
 * bitmap request and handles the result in a completion callback. The cached variant sends
 * prepare, progress and completion events to an optional listener. For a FlagImageView it also
 * shows or hides a flag, depending on whether the URL contains ".gif". The plain variant fades the
 * image in, center-crops it, and shows a toast on failure.
 */
package com.welnoria.app.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.Toast;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.ProgressCallback;
import com.koushikdutta.ion.builder.Builders;
import com.welnoria.app.R;
import com.welnoria.app.callback.OnIonProgressCallBack;
import com.welnoria.app.widget.FlagImageView;

public class ImageLoadHelper {

    /**
     * Every loadImage call passes this single instance to animateIn, so changing its alpha range
     * or duration affects all later plain loads.
     */
    public static Animation ImageAnim = new AlphaAnimation(0.5f, 1.0f);
    private static final String TAG = "ImageLoadHelper";
    
    /**
     * 使用ION加载图片
     * @param imageView 
     * @param callback 完成事件
     */
    public static void  loadImageWithinCache(final Context context,final String url,final ImageView imageView,int loadingId,int errorId,final OnIonProgressCallBack callback) {
        // A null URL, context or view ends the call before onPrepare, so the listener gets no
        // events at all. An empty URL is not rejected here, unlike in loadImage.
        if(url == null || context == null || imageView == null) {
            return;
        }
        // onPrepare runs synchronously on the caller's thread, before the request is built.
        if(callback != null) {
            callback.onPrepare(imageView);
        }
        LogUtil.i(TAG, "load image url  -> "+url);
        Ion.with(context)
            .load(url)
            .progressHandler(new ProgressCallback() {
                
                @Override
                public void onProgress(long downloaded, long total) {
                    if(callback != null) {
                        callback.onProgress(downloaded, total);
                    }
                }
            })
            .withBitmap()
            .placeholder(loadingId == 0 ? R.drawable.img_loading9 : loadingId)
            .error(errorId == 0 ? R.drawable.img_loading9 : errorId)
            .intoImageView(imageView)
            .setCallback(new FutureCallback<ImageView>() {

                @Override
                public void onCompleted(Exception exception, ImageView result) {
                    // Both branches pass the same view to onComplete. Listeners must check the
                    // exception to tell a failure from a success, and the flag is updated only on
                    // success.
                    if(exception != null) {
                        LogUtil.i(TAG, "访问不了的url "+url);
                        if(callback != null) {
                            callback.onComplete(exception, imageView);
                        }
                    } else {
                        if(imageView instanceof FlagImageView) {
                            // This is a plain substring test, so a URL such as "/a.gif?x=1" shows
                            // the flag and "/a.png" hides it.
                            if(url.contains(".gif")) {
                                ((FlagImageView)imageView).showFlag();
                            } else {
                                ((FlagImageView)imageView).hiddenFlag();
                            }
                            // Only flagged views switch to FIT_XY, which stretches the bitmap to
                            // fill the view. Other views keep their scale type.
                            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        }
                        if(callback != null) {
                            callback.onComplete(exception, imageView);
                        }
                    }
                }
            });
    }
    
    
    public static void loadEmojiWithCache() {
        
    }
    
    public static void loadImage(final Context context,String url,final ImageView imageView) {
        // An empty URL is also rejected here, so nothing loads and no toast appears.
        if(TextUtils.isEmpty(url) || context == null || imageView == null) {
            return;
        }
        Ion.with(context)
            .load(url)
            .withBitmap()
            .animateIn(ImageAnim)
            .placeholder(R.drawable.img_loading)
            .centerCrop()
            .intoImageView(imageView)
            .setCallback(new FutureCallback<ImageView>() {
                    
                @Override
                public void onCompleted(Exception exception, ImageView result) {
                    if(exception != null) {
                        // Only failures are reported, as a long toast using the captured context.
                        // On success Ion has already placed the bitmap in the view.
                        Toast.makeText(context, "获取图片失败", Toast.LENGTH_LONG).show();
                    }
                }
            });
    }
    
    
}
