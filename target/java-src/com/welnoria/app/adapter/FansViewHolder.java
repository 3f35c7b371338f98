package com.welnoria.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnoria.app.R;
import com.welnoria.app.model.User;
import com.welnoria.app.widget.CircleImageView;
import com.welnoria.app.widget.pulllistview.PullItemViewHolder;

/**
 * 好友
 */
public class FansViewHolder extends PullItemViewHolder<User> {


    private TextView tvName;
    private TextView tvSign;

    private TextView tvPost;
    private TextView tvReply;
    private TextView tvFollow;

    private ImageView ivPost;
    private ImageView ivReply;
    private ImageView ivFollow;

    private CircleImageView ivAvatar;

    private Context context;


    public FansViewHolder(Context context) {
        this.context = context;
    }

    @Override
    public void binderData(int position, User data) {
        boolean isRefresh = data != null && getView() != null ? true : false;
        // Returns early without touching the row when either the user or the view is missing.
        if (!isRefresh) return;
        setTextDefault(tvName, data.getNickname());
        setTextDefault(tvSign, data.getSign());
        // Counts are shown as plain numbers, so 12 topics become "12".
        setTextDefault(tvPost, data.getTopics() + "");
        setTextDefault(tvReply, data.getReplys() + "");
        setTextDefault(tvFollow, data.getFollows() + "");
        setImageView(context, ivAvatar, data.getHead());

        // Clears any listener a recycled row may still carry; these icons get no click action
        // here.
        ivPost.setOnClickListener(null);
        ivReply.setOnClickListener(null);
        ivFollow.setOnClickListener(null);
    }

    @Override
    public View getView() {
        // Inflates once and caches the child views; all of them must be found before binderData
        // sets them.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.listitem_search_fans, null);
            ivAvatar = (CircleImageView) view.findViewById(R.id.avatar);
            tvName = (TextView) view.findViewById(R.id.tv_name);
            tvSign = (TextView) view.findViewById(R.id.tv_sign);
            tvPost = (TextView) view.findViewById(R.id.tv_post);
            tvReply = (TextView) view.findViewById(R.id.tv_reply);
            tvFollow = (TextView) view.findViewById(R.id.tv_follow);
            ivPost = (ImageView) view.findViewById(R.id.iv_post);
            ivReply = (ImageView) view.findViewById(R.id.iv_post);
            ivFollow = (ImageView) view.findViewById(R.id.iv_follow);
        }
        return view;
    }

}
