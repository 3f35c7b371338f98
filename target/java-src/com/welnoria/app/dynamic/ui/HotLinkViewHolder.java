package com.welnoria.app.dynamic.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnoria.app.R;
import com.welnoria.app.view.pulllistview.PullListViewViewHolder;

/**
 * Holds the text and image views of one link row. They are looked up once, when the layout is
 * inflated.
 */
public class HotLinkViewHolder extends PullListViewViewHolder {
    private TextView tvContent;
    private ImageView ivImg;

    private Context context;

    public HotLinkViewHolder(Context contxt) {
        this.context = contxt;
    }

    @Override
    public View getView() {
        // Inflates on the first call with a non-null context. Otherwise it returns the existing
        // view, or null.
        if (view == null && context != null) {
            view = LayoutInflater.from(context).inflate(R.layout.hot_item_link, null);
            tvContent = (TextView) view.findViewById(R.id.hot_link_content);
            ivImg = (ImageView) view.findViewById(R.id.hot_link_img);
        }
        return view;
    }


    public TextView getTvContent() {
        return tvContent;
    }

    public void setTvContent(TextView tvContent) {
        this.tvContent = tvContent;
    }

    public ImageView getIvImg() {
        return ivImg;
    }

    public void setIvImg(ImageView ivImg) {
        this.ivImg = ivImg;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
