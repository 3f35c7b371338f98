/*
 * Renders one comment row: getView inflates the comment layout once and caches its views, and
 * binderData fills in the author avatar, name and tag, the floor, the time, the comment body, an
 * optional quoted reply and an optional link to the source post. Each bind resets visibility, text
 * and click listeners, because the list reuses rows for different comments. Taps on the avatar or
 * the source-post area open PersonalTerminalActivity or PostTerminalActivity through JumpUtil.
 */
package com.welnoria.app.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnoria.app.R;
import com.welnoria.app.activity.post.PostTerminalActivity;
import com.welnoria.app.activity.post.PostTerminalFragment;
import com.welnoria.app.activity.ta.PersonalTerminalActivity;
import com.welnoria.app.model.Comment;
import com.welnoria.app.model.Post;
import com.welnoria.app.model.User;
import com.welnoria.app.util.JumpUtil;
import com.welnoria.app.widget.ContentLayout;
import com.welnoria.app.widget.pulllistview.PullItemViewHolder;

/**
 * Project Name:WelnoriaApp
 * 类描述：评论
 */
public class CommentViewHolder extends PullItemViewHolder<Comment> {

    private Context context;
    private String lordId;
    private TextView tvNickname;
    private TextView tvFloor;
    private TextView tvTime;
    private ImageView avator;
    private ContentLayout commentLayout;
    private ContentLayout replyLayout;
    private TextView replyName;
    private TextView userTag;
    private LinearLayout replyRootLayout;
    private LinearLayout layoutPostFrom;
    private TextView tvPostFrom;
    /**
     * When true, a quoted reply is labelled 我 : instead of its floor and author, and the flag is
     * also passed to replyLayout.createContent.
     */
    private boolean isMyCommentReply;

    public CommentViewHolder(Context context) {
        super();
        this.context = context;
    }

    public CommentViewHolder(Context context, boolean isMyCommentReply) {
        super();
        this.context = context;
        this.isMyCommentReply = isMyCommentReply;
    }

    @Override
    public void binderData(int position, Comment item) {
        // getView() is evaluated first, so the row is inflated even when item is null, but binding
        // is then skipped entirely.
        boolean isRefresh = getView() != null && item != null ? true : false;
        if (isRefresh) {
            final Comment comment = item;

            User user = item.getUser();

            if (user != null) {
                // A missing head falls back to the launcher icon; setting it explicitly keeps a
                // reused row from showing the previous user's picture.
                if (user.getHead() == null) {
                    avator.setImageResource(R.drawable.ic_launcher);
                } else {
                    setImageView(context, avator, user.getHead());
                }
                // The tag shows only when the author's id, turned into text, equals lordId;
                // otherwise it is hidden so a reused row does not keep it.
                if ((comment.getUser().getId() + "").equals(lordId)) {
                    userTag.setVisibility(View.VISIBLE);
                } else {
                    userTag.setVisibility(View.GONE);
                }
                setTextView(tvNickname, user.getNickname());

                setOnClickListener(avator, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        // The user id is passed as a string under key_string to the personal page.
                        bundle.putString("key_string", comment.getUser().getId() + "");
                        // 跳转个人界面
                        JumpUtil.toActivity(context,
                                PersonalTerminalActivity.class, bundle, true, false);
                    }
                });
            } else {
                // Comments without a user hide the tag, drop the avatar click and show the anon
                // name (or none), so a recycled row does not keep another user's name or page.
                userTag.setVisibility(View.GONE);
                avator.setImageResource(R.drawable.ic_launcher);
                setOnClickListener(avator, null);
                if (item.getAnon() != null && item.getAnon().length() > 0) {
                    setTextView(tvNickname, item.getAnon());
                } else {
                    tvNickname.setText("");
                }
            }

            // The floor number gets a 楼 suffix, so floor 5 shows 5楼.
            setTextView(tvFloor, item.getFloor() + "楼");

            setTime(tvTime, item.getCreate());

            // 将content设置为对应的自控件...
            commentLayout.removeAllViews();
            // The removeAllViews call above clears the body left by a previous comment before
            // createContent builds this one's views.
            commentLayout.createContent(item, false, false, false);

            final Comment reply = item.getReply();
            if (reply != null) {
                replyRootLayout.setVisibility(View.VISIBLE);
                if (isMyCommentReply) {
                    setTextView(replyName, "我 :");
                } else if (reply.getUser() != null) {
                    // Other replies show the floor and author; for example, floor 3 by a user
                    // named X gives the text 3楼  X with two spaces, and replies without a user use
                    // their anon name.
                    setTextView(replyName, reply.getFloor() + "楼  " + reply.getUser().getNickname());
                } else
                    setTextView(replyName, reply.getFloor() + "楼  " + reply.getAnon());
                // The old reply views are removed before building, for the same reuse reason as
                // the comment body.
                replyLayout.removeAllViews();
                replyLayout.createContent(reply, false, isMyCommentReply, true);
            } else {
                replyRootLayout.setVisibility(View.GONE);
            }
            if (comment.getTopic() != null) {
                // The source-post label shows the first element text of the topic's content, and
                // tapping the area opens that Post, passed as a Serializable under key_bean.
                setTextDefault(tvPostFrom,
                        PostTerminalFragment.getFirstElementText(comment.getTopic().getContent()));
                layoutPostFrom.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        Post post = comment.getTopic();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("key_bean", post);
                        JumpUtil.toActivity(context,
                                PostTerminalActivity.class, bundle, true, false);

                    }
                });
            } else {
                // Without a topic, the label is emptied and the click removed, so a reused row
                // cannot open another comment's post.
                tvPostFrom.setText("");
                layoutPostFrom.setOnClickListener(null);
            }

        }
    }

    @Override
    public View getView() {
        // Inflation and view lookup happen only once per holder, and later calls return the cached
        // row.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.listitem_comment, null);
            avator = (ImageView) view.findViewById(R.id.comment_item_head);
            tvNickname = (TextView) view.findViewById(R.id.comment_item_name);
            tvTime = (TextView) view.findViewById(R.id.comment_item_time);
            tvFloor = (TextView) view.findViewById(R.id.comment_item_reply_floor);
            commentLayout = (ContentLayout) view.findViewById(R.id.comment_content);
            userTag = (TextView) view.findViewById(R.id.user_icon_tag);
            replyName = (TextView) view.findViewById(R.id.reply_name);
            replyRootLayout = (LinearLayout) view.findViewById(R.id.comment_reply);
            replyLayout = (ContentLayout) view.findViewById(R.id.reply_content);
            layoutPostFrom = (LinearLayout) view.findViewById(R.id.from);
            tvPostFrom = (TextView) view.findViewById(R.id.tv_from);
        }
        return view;
    }

}
