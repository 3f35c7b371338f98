package com.welnoria.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.welnoria.app.R;
import com.welnoria.app.model.Post;
import com.welnoria.app.widget.pulllistview.PullItemViewHolder;

/**
 * Row holder for a pinned post; only the title is bound. The view is inflated once and then
 * reused.
 */
public class PostTopViewHolder extends PullItemViewHolder<Post> {
    private Context context;
    private TextView tvContent;
    private TextView tvType;

    public PostTopViewHolder(Context context) {
        this.context = context;
    }

    @Override
    public void binderData(int position, Post data) {
        // getView() inflates on first call, so this check also creates the row before anything is
        // bound.
        if (getView() == null)
            return;
        if (data == null)
            return;
        setTextDefault(tvContent, data.getTitle());


    }

    @Override
    public View getView() {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.listitem_post_top, null);
            tvContent = (TextView) view.findViewById(R.id.tv_content);
            tvType = (TextView) view.findViewById(R.id.tv_post_type);
        }
        return view;
    }

}
