/*
 * Binds Comment objects to rows of a pull-to-refresh list. getViewHolder either creates a
 * CommentViewHolder, which inflates its row and finds its child views lazily, or recovers the one
 * stored on a recycled row. setItem then fills in the author, the comment content, an optional
 * reply, the time, and the topic or match the comment came from. Taps open the author's page or
 * the source, or ask an outside OnCommentClickListener to show a reply popup. Because rows are
 * recycled, setItem resets every part it may have changed for an earlier comment.
 */
package com.welnoria.app.personal;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnoria.app.R;
import com.welnoria.app.main.Constant;
import com.welnoria.app.dynamic.ui.ContentLayout;
import com.welnoria.app.model.Comment;
import com.welnoria.app.activity.enums.ElementType;
import com.welnoria.app.model.User;
import com.welnoria.app.util.DisplayUtil;
import com.welnoria.app.utils.JumpUtils;
import com.welnoria.app.view.pulllistview.PullListAdapter;
import com.welnoria.app.view.pulllistview.PullListViewViewHolder;
import com.welnoria.app.widget.CircleImageView;

import java.util.List;
import java.util.Map;

public class BaseCommentAdapter extends PullListAdapter<Comment> {
    private final String TAG = "BaseCommentAdapter";
    private OnCommentClickListener onCommentClickListener;

    /**
     * Both sizes are computed only when a context is given and otherwise stay 0.
     */
    private int px15Dip;
    /**
     * This is the screen width left after four px15Dip gaps, split into four. For example, with
     * SCREEN_WIDTH 1080 and px15Dip 45 it is (1080 - 180) / 4 = 225.
     */
    private int imgParams;
    private boolean hasReplyListener;
    /**
     * When true, a reply's author is labelled 我 instead of by nickname.
     */
    private boolean isPersonalComment;

    enum TYPE {
        PERSONAL_CENTER, PERSONAL_TA, TOPIC,MATCH
    }


    public BaseCommentAdapter(Context context, List<Comment> list,boolean isPersonalComment) {
        super(context, list);
        this.isPersonalComment = isPersonalComment;
        if (context != null) {
            px15Dip = DisplayUtil.dip2px(context, 15);
            imgParams = (Constant.SCREEN_WIDTH - px15Dip * 4) / 4;
        }
    }

    public OnCommentClickListener getOnCommentClickListener() {
        return onCommentClickListener;
    }

    public void setOnCommentClickListener(OnCommentClickListener onCommentClickListener) {
        this.onCommentClickListener = onCommentClickListener;
    }

    @Override
    protected PullListViewViewHolder getViewHolder(View contentView) {

        CommentViewHolder holder;
        // A new row gets a fresh holder stored as the view's tag. A recycled row already carries
        // that tag, which the cast below relies on.
        if (contentView == null) {
            holder = new CommentViewHolder();
            View view = holder.getView();
            // The holder's view is null when it has no context, and then nothing can be tagged.
            if (view != null) {
                view.setTag(holder);
            }
        } else {
            holder = (CommentViewHolder) contentView.getTag();
        }
        return holder;
    }

    @Override
    protected void setItem(PullListViewViewHolder vh, final int position) {
        final CommentViewHolder mHolder = (CommentViewHolder) vh;
        final Comment comment = this.getItem(position);
        // Returning here leaves whatever the recycled row showed before.
        if (mHolder == null || comment == null) {
            return;
        }
        User user = comment.getUser();
        if (user != null) {
            // A missing head image falls back to the default drawable.
            if (user.getHead() == null) {
                mHolder.getCircleImg().setImageResource(R.drawable.head);
            } else {
                setCircleImageView(mHolder.getCircleImg(), user.getHead());
            }
            setTextView(mHolder.getName(), user.getNickname());
            mHolder.getCircleImg().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The user id is turned into a string by concatenation, so a null id would be
                    // passed as the text null.
                    JumpUtils.toPersonalTerminalActivity((Activity) context, comment.getUser().getId() + "");

                }
            });
        } else {
            // A non-empty anon name is shown in place of a user. Both anonymous branches clear the
            // head's click listener so that a recycled row cannot still open a previous author's
            // page.
            if (comment.getAnon() != null && comment.getAnon().length() > 0) {
                mHolder.getCircleImg().setImageResource(R.drawable.head);
                setTextView(mHolder.getName(), comment.getAnon());
                mHolder.getCircleImg().setOnClickListener(null);
            } else {
                mHolder.getCircleImg().setImageResource(R.drawable.head);
                mHolder.getName().setText("");
                mHolder.getCircleImg().setOnClickListener(null);
            }
        }

        final ContentLayout contentLayout = mHolder.getContentLayout();
        // The holder is reused, so views built for an earlier comment are removed before the
        // content is rebuilt.
        contentLayout.removeAllViews();
        contentLayout.createContent(comment, false);

        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A topic with an id other than -1 asks for a reply popup of type 0. Failing that,
                // a match with such an id asks for type 1. Otherwise, or when no listener is set,
                // the tap does nothing.
                if (comment.getTopic() != null && comment.getTopic().getId() != -1) {
                    //大立场tab内容可以回复
                    if (onCommentClickListener != null) {
                        onCommentClickListener.showReplyPopup(contentLayout, comment, 0);
                    }
                } else if (comment.getMatch() != null && comment.getMatch().getId() != -1) {
                    if (onCommentClickListener != null) {
                        onCommentClickListener.showReplyPopup(contentLayout, comment, 1);
                    }
                }

            }
        });
        Comment mReply = comment.getReply();
        if (mReply != null) {
            mHolder.getReplyRootLayout().setVisibility(View.VISIBLE);
            // An anon name wins over the reply's user; with neither, the label is cleared.
            if (mReply.getAnon() != null && mReply.getAnon().length() > 0) {
                //匿名回复
                setTextView(mHolder.getNameReply(), mReply.getAnon());
            } else if (mReply.getUser() != null && mReply.getUser().getNickname() != null) {
                if (isPersonalComment) {
                    setTextDefault(mHolder.getNameReply(), "我" + " ：");
                    mHolder.getNameReply().setLineSpacing(0, 1.2f);
                } else {
                    setTextDefault(mHolder.getNameReply(), mReply.getUser().getNickname() + ": ");
                }
            } else {
                mHolder.getNameReply().setText("");
            }
            ContentLayout replayLayout = mHolder.getReplyLayout();
            replayLayout.removeAllViews();

            replayLayout.createContent(mReply, false);
        } else {
            // Without a reply, the whole reply area is hidden.
            mHolder.getReplyRootLayout().setVisibility(View.GONE);
        }
        setTimeSecond(mHolder.getTime(), comment.getCreate());
        // A topic wins over a match. With neither, the source row is hidden.
        if (comment.getTopic() != null) {
            mHolder.getRelativePost().setVisibility(View.VISIBLE);
            List<Map<String, Object>> contents = comment.getTopic().getContent();
            // The label is cleared first, so it stays empty when the topic has no text element
            // instead of showing an earlier row's text.
            mHolder.getComeFrom().setText("");
            // Only the first element whose type equals the TEXT key is shown, and the loop stops
            // there.
            for (Map<String, Object> map : contents) {
                if (map.get("type").equals(ElementType.TEXT.getKey())) {
                    String text = (String) map.get("text");
                    setTextView(mHolder.getComeFrom(), text);
                    break;
                }
            }
            mHolder.getRelativePost().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The topic is passed along with 0 and this row's position.
                    JumpUtils.toStandpointTerminalActivity((Activity) context, comment.getTopic(), 0, position);

                }
            });
        } else if(comment.getMatch() != null){
            mHolder.getRelativePost().setVisibility(View.VISIBLE);
            setTextView(mHolder.getComeFrom(), comment.getMatch().getHomeName() + " VS " + comment.getMatch().getAwayName());

            mHolder.getRelativePost().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JumpUtils.toMacthActivity((Activity) context, comment.getMatch().getId() + "");
                }
            });
        }else {
            mHolder.getRelativePost().setVisibility(View.GONE);
        }


    }

    /**
     * Caches the row's child views. Each getter looks its view up once, on first use, and returns
     * the stored one after that. Most getters return null while the row view is not inflated.
     */
    private class CommentViewHolder extends PullListViewViewHolder {
        private CircleImageView circleImg;
        private TextView name;
        private TextView time;
        private TextView comefrom;
        private ContentLayout contentLayout;
        private ContentLayout replyLayout;
        private TextView nameReply;
        private LinearLayout replyRootLayout;
        private LinearLayout relativePost;

        @Override
        public View getView() {
            // The row is inflated only once, and only when a context exists; otherwise this
            // returns null.
            if (view == null && context != null) {
                view = LayoutInflater.from(context).inflate(R.layout.personal_comment_list_item_new, null);
            }
            return view;
        }

        public LinearLayout getReplyRootLayout() {
            if (replyRootLayout == null && view != null) {
                replyRootLayout = (LinearLayout) view.findViewById(R.id.comment_reply);
            }
            return replyRootLayout;
        }

        public LinearLayout getRelativePost() {
            if (relativePost == null && view != null) {
                relativePost = (LinearLayout) view.findViewById(R.id.comment_topic);
            }
            return relativePost;
        }

        public ContentLayout getContentLayout() {
            if (contentLayout == null) {
                contentLayout = (ContentLayout) view.findViewById(R.id.comment_content);
            }
            return contentLayout;
        }

        public ContentLayout getReplyLayout() {
            if (view != null && replyLayout == null) {
                replyLayout = (ContentLayout) view.findViewById(R.id.reply_content);
            }
            return replyLayout;
        }

        public TextView getNameReply() {
            if (view != null && nameReply == null) {
                nameReply = (TextView) view.findViewById(R.id.reply_name);
            }
            return nameReply;
        }

        public ImageView getCircleImg() {
            if (circleImg == null && view != null) {
                circleImg = (CircleImageView) view.findViewById(R.id.comment_head);
            }
            return circleImg;
        }

        public TextView getName() {
            if (name == null && view != null) {
                name = (TextView) view.findViewById(R.id.comment_name);
            }
            return name;
        }

        public TextView getTime() {
            if (time == null && view != null) {
                time = (TextView) view.findViewById(R.id.comment_time);
            }
            return time;
        }

        public TextView getComeFrom() {
            if (comefrom == null && view != null) {
                comefrom = (TextView) view.findViewById(R.id.comment_from);
            }
            return comefrom;
        }
    }

    /**
     * setItem passes type 0 for a comment on a topic and type 1 for one on a match, along with the
     * tapped content view.
     */
    public interface OnCommentClickListener {
        void showReplyPopup(View popupView, Comment comment, int type);
    }
}
