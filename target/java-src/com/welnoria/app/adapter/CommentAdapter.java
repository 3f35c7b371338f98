package com.welnoria.app.adapter;

import android.content.Context;
import android.view.View;

import com.welnoria.app.model.Comment;
import com.welnoria.app.widget.pulllistview.PullItemViewHolder;
import com.welnoria.app.widget.pulllistview.PullListAdapter;

import java.util.List;

/**
 * desc: 评论
 */
public class CommentAdapter extends PullListAdapter<Comment> {

    /**
     * Passed to every holder so quoted replies read "我 :" instead of floor and nickname.
     */
    private boolean isMyCommentReply;

    public CommentAdapter(Context context, List<Comment> list) {
        super(context, list);
    }

    public CommentAdapter(Context context, List<Comment> list, boolean isMyCommentReply) {
        super(context, list);
        this.isMyCommentReply = isMyCommentReply;
    }

    /**
     * A new row stores its holder as the view tag; recycled rows get it back from the tag, so they
     * must come from this adapter.
     */
    @Override
    protected PullItemViewHolder<Comment> getViewHolder(View contentView, int position) {

        CommentViewHolder result = null;
        if (contentView == null) {
            result = new CommentViewHolder(context, isMyCommentReply);
            View view = result.getView();
            if (view != null) {
                view.setTag(result);
            }
        } else {
            result = (CommentViewHolder) contentView.getTag();
        }
        return result;
    }

    @Override
    protected void setItem(PullItemViewHolder<Comment> vh, int position) {
        if (vh != null) {
            vh.binderData(position, list.get(position));
        }
    }
}
