package com.welnoria.app.activity.publish;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.welnoria.app.R;

/**
 * Holds an item's root view and its item_picture_iv image. The adapter binds only through
 * getImageView().
 */
public class PictureListViewHolder extends RecyclerView.ViewHolder{
    private ImageView imageView;
    private View rootView;
    public PictureListViewHolder(View itemView){
        super(itemView);
        rootView = itemView;
        imageView = (ImageView)itemView.findViewById(R.id.item_picture_iv);
    }

    public ImageView getImageView() {
        return imageView;
    }

    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }

    public View getRootView() {
        return rootView;
    }
    public void setRootView(View rootView) {
        this.rootView = rootView;
    }
}
