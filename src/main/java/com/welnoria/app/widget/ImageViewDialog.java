/*
 * A dialog that shows one bitmap in an ImageView and closes when the image is tapped. The bitmap
 * can come from a BitmapInfo passed to the constructor, which onCreate applies once the layout
 * exists. It can also come from Ion's default bitmap cache by key, or be passed straight to the
 * updateImageView overloads. The ImageView is bound in onCreate, or swapped through setImageView,
 * so the update methods need the dialog to have been created first, for example by show.
 */
package com.welnoria.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.bitmap.BitmapInfo;
import com.welnoria.app.R;
import com.welnoria.app.util.LogUtil;

public class ImageViewDialog extends Dialog implements View.OnClickListener {

    private String TAG = "ImageViewDialog";
    private ImageView imageView;
    private BitmapInfo bitmapInfo;

    public ImageViewDialog(Context context) {
        super(context);
    }

    public ImageViewDialog(Context context, int theme) {
        super(context, theme);
    }

    public ImageViewDialog(Context context, boolean flag, DialogInterface.OnCancelListener listener) {
        super(context, flag, listener);
    }

    public ImageViewDialog(Context context, int theme, BitmapInfo bitmapInfo) {
        this(context, theme);
        this.bitmapInfo = bitmapInfo;
    }

    public void setImageViewByBitmapInfo(String bitmapKey) {

        // This looks the key up in Ion's shared in-memory cache. The entry is used directly below,
        // so the key must still be cached when this is called.
        BitmapInfo bi = Ion.getDefault(this.getContext()).getBitmapCache().get(bitmapKey);

        LogUtil.i(TAG,"sizeOf bitmap : "+bi.sizeOf());
        LogUtil.i(TAG,"bitmap : "+bi.bitmap);
        imageView.setImageBitmap(bi.bitmap);
        // invalidate forces a redraw, in case the view does not pick up the new bitmap on its own.
        imageView.invalidate();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The constructor's BitmapInfo can only be applied here, after the layout has been
        // inflated and the ImageView found.
        setContentView(R.layout.dialog_image_browser);
        imageView = (ImageView) findViewById(R.id.image);
        if(bitmapInfo != null) {
            updateImageView(bitmapInfo);
        }
        // A tap on the image comes back to onClick, which dismisses the dialog.
        imageView.setOnClickListener(this);
        super.onCreate(savedInstanceState);
    }

    public void updateImageView(BitmapInfo bitmapInfo) {
        imageView.setImageBitmap(bitmapInfo.bitmap);
    }



    public void updateImageView(Bitmap bitmap) {

        imageView.setImageBitmap(bitmap);
    }

    @Override
    public void onClick(View view) {
        this.dismiss();
    }

    public ImageView getImageView() {
        return imageView;
    }

    /**
     * This replaces the view that the update methods draw into. If onCreate runs afterwards, it
     * reassigns the field from the layout.
     */
    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }
}
