/*
 * Feeds a chat-style ListView with Umeng feedback replies. Replies whose type is "dev_reply" use
 * the left layout with a fixed admin icon, and all other replies use the right layout with the
 * user's avatar. The list is held by reference, so the owning fragment can add and sort replies
 * and then call notifyDataSetChanged to show them.
 */
package com.welnoria.app.personal.feedback;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.koushikdutta.ion.Ion;
import com.welnoria.app.main.MApplication;
import com.welnoria.app.R;
import com.welnoria.app.main.Constant;
import com.welnoria.app.widget.CircleImageView;
import com.umeng.fb.model.Reply;

import java.util.List;

/**
 * 意见反馈
 */
public class FeedbackAdapter extends BaseAdapter {

    /**
     * getItemViewType returns these values, and ListView requires them to stay between 0 and
     * getViewTypeCount() - 1.
     */
    private static final int VIEW_TYPE_LEFT = 0;
    private static final int VIEW_TYPE_RIGHT = 1;

    private List<Reply> replies;
    private int[] types = {VIEW_TYPE_LEFT, VIEW_TYPE_RIGHT};

    public FeedbackAdapter(List<Reply> replies) {
        this.replies = replies;
    }

    @Override
    public int getCount() {
        return replies == null ? 0 : replies.size();
    }

    @Override
    public Object getItem(int i) {
        return replies.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the position itself, so getView can pass it straight back as an index.
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        Reply reply = (Reply) getItem(position);
        // For example, a reply of type "dev_reply" gives VIEW_TYPE_LEFT and a reply of any other
        // type gives VIEW_TYPE_RIGHT. A null reply falls through to VIEW_TYPE_LEFT.
        if (null != reply && !"dev_reply".equals(reply.type)) {
            return VIEW_TYPE_RIGHT;
        }
        return VIEW_TYPE_LEFT;
    }

    @Override
    public int getViewTypeCount() {
        // This is two, matching the two values that getItemViewType can return.
        return types.length;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View viewPlus;
        // Because getItemId returns i, this is the view type of row i.
        int type = getItemViewType((int) getItemId(i));
        View rootView = null;
        LayoutInflater inflater = LayoutInflater.from(MApplication.getInstance());
        Reply reply = (Reply) getItem((int) getItemId(i));

        if (null != reply) {
            if (type == VIEW_TYPE_LEFT) {
                viewPlus = inflater.inflate(R.layout.feedback_left_layout, null);
                CircleImageView icon = (CircleImageView) viewPlus.findViewById(R.id.feedback_left_layout_icon);
                icon.setImageResource(R.drawable.icon_feedback_admin);
                TextView content = (TextView) viewPlus.findViewById(R.id.feedback_left_layout_content);
                setText(content, reply.content);
                rootView = viewPlus;
            } else if (type == VIEW_TYPE_RIGHT) {
                viewPlus = inflater.inflate(R.layout.feedback_right_layout, null);
                CircleImageView icon = (CircleImageView) viewPlus.findViewById(R.id.feedback_right_layout_icon);
                // When the avatar address is null or empty, the bundled head image is used instead
                // of a network load.
                if (Constant.userImage != null && !Constant.userImage.equals("")) {
                    loadImage(icon, Constant.userImage);
                } else {
                    icon.setImageResource(R.drawable.head);
                }
                TextView content = (TextView) viewPlus.findViewById(R.id.feedback_right_layout_content);
                setText(content, reply.content);
                rootView = viewPlus;
            }
        }

        return rootView;
    }

    private void loadImage(ImageView imageView, String icon) {
        if (null != imageView) {
            if (null != icon) {
                // Ion loads the address asynchronously into the view, with no fade-in.
                Ion.with(imageView).fadeIn(false).load(icon);
            } else {
                imageView.setImageResource(R.drawable.exception_404);
            }
        }
    }

    private void setText(TextView view, String text) {
        if (null != view) {
            // Null content is shown as an empty string.
            view.setText(text == null ? "" : text);
        }

    }
}
