/*
 * Shows Umeng feedback replies as chat rows: a reply whose type is "dev_reply" uses the left
 * layout with a fixed admin icon, and every other non-null reply uses the right layout with the
 * avatar from Constant.userImage or a default head drawable. The list is held by reference, so
 * changes made by its owner appear after notifyDataSetChanged.
 */
package com.welnoria.app.personal.setting;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.welnoria.app.main.MApplication;
import com.welnoria.app.R;
import com.welnoria.app.main.Constant;
import com.welnoria.app.widget.CircleImageView;
import com.umeng.fb.model.Reply;

import java.util.List;

public class FeedbackAdapter extends BaseAdapter
{
    private static final int VIEW_TYPE_LEFT = 0;
    private static final int VIEW_TYPE_RIGHT = 1;

    /**
     * The same list object FeedbackFragment appends to and sorts.
     */
    private List<Reply> replies;
    public FeedbackAdapter(List<Reply> replies)
    {
        this.replies = replies;
    }

    /**
     * Only its length is used, giving the two view types the list must know about.
     */
    private int[] types = new int[]
            {
                    VIEW_TYPE_LEFT, VIEW_TYPE_RIGHT,
            };

    @Override
    public int getCount() {
        // A null list counts as empty.
        return replies == null ? 0 : replies.size();
    }

    @Override
    public Object getItem(int position) {
        return replies.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        Reply reply = (Reply) getItem(position);
        // A null reply maps to the left type, so only non-null replies not typed "dev_reply" use
        // the right layout.
        return reply != null && !"dev_reply".equals(reply.type) ? VIEW_TYPE_RIGHT : VIEW_TYPE_LEFT;
    }

    @Override
    public int getViewTypeCount() {
        return types.length;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View view = null;
        // getItemId returns the position, so this lookup uses position itself.
        int itemViewType = getItemViewType((int) getItemId(position));
        LayoutInflater inflater = LayoutInflater.from(MApplication.getInstance());
        Reply reply = (Reply) getItem((int) getItemId(position));
        // When the reply is null no layout is inflated and the method returns null.
        if (reply != null) {
            if (itemViewType == VIEW_TYPE_LEFT) {
                view = inflater.inflate(R.layout.feedback_left_layout, null);
                CircleImageView headImage = (CircleImageView) view.findViewById(R.id.feedback_left_layout_icon);
                headImage.setImageResource(R.drawable.icon_feedback_admin);
                TextView content = (TextView) view.findViewById(R.id.feedback_left_layout_content);
                setText(content, reply.content);
            } else if (itemViewType == VIEW_TYPE_RIGHT){
                view = inflater.inflate(R.layout.feedback_right_layout, null);
                CircleImageView headImage = (CircleImageView) view.findViewById(R.id.feedback_right_layout_icon);
                // A null or empty avatar address falls back to the bundled head drawable.
                if(Constant.userImage != null && !Constant.userImage.equals("")){
                    loadImage(headImage, Constant.userImage);
                }else{
                    headImage.setImageResource(R.drawable.head);
                }
                TextView content = (TextView) view.findViewById(R.id.feedback_right_layout_content);
                setText(content, reply.content);
            }
        }
        return view;
    }

    private void loadImage(ImageView imageView, String url) {
        if (imageView != null){
            // fadeIn(false) shows the loaded image without animation; a null address shows the
            // exception_404 drawable instead.
            if (url != null)
                ((Builders.IV.F) Ion.with(imageView).fadeIn(false)).load(url);
            else
                imageView.setImageResource(R.drawable.exception_404);
        }
    }

    private void setText(TextView view, String text){
        if (view != null){
            // A null reply text is shown as an empty string.
            view.setText(text == null ? "" : text);
        }
    }
}
