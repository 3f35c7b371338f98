/*
 * Shows one match comment as a list row. Its body and any quoted reply are built by ContentLayout,
 * and the row has no action popup. getView inflates the row once and finds its views, so it must
 * run before reload. reload clears every field first because the holder is reused, then fills the
 * name, team flag, floor, time, body and reply block. Getters and setters expose each view; a view
 * set after inflation is the one reload writes into, since getView does not look the views up
 * again.
 */
package com.welnoria.app.match.upgrade;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnoria.app.R;
import com.welnoria.app.dynamic.ui.ContentLayout;
import com.welnoria.app.model.Match;
import com.welnoria.app.model.Comment;
import com.welnoria.app.utils.JumpUtils;
import com.welnoria.app.utils.LoadImageHelper;
import com.welnoria.app.util.LogUtil;
import com.welnoria.app.view.pulllistview.PullListViewViewHolder;

public class MatchCommentRightViewHolder2 extends PullListViewViewHolder {
    private static String TAG = MatchCommentRightViewHolder2.class.getSimpleName();

    private Comment comment;
    private Match match;
    private TextView usernameTV;
    private TextView floorTV;
    private ImageView ivUhead;
    private ImageView ivUheadFlag;
    private TextView dateTV;

    private ContentLayout commentLayout;
    private ContentLayout replyLayout;

    private LinearLayout replyRoot;

    private TextView replyName;


    private OnShareClickListener clickListener;
    private Handler handler;
    private Context context;

    public MatchCommentRightViewHolder2(Context context, int layout) {
        this.context = context;
    }

    @Override
    public View getView() {
        // Views and the Handler are looked up only on first inflation; reload depends on these
        // fields.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.match_comment_right_item2, null);
            ivUhead = (ImageView) view.findViewById(R.id.comment_right_head);
            ivUheadFlag = (ImageView) view.findViewById(R.id.comment_right_head_flag);
            usernameTV = (TextView) view.findViewById(R.id.comment_right_nickname);
            floorTV = (TextView) view.findViewById(R.id.comment_right_floor);
            dateTV = (TextView) view.findViewById(R.id.comment_right_date);

            commentLayout = (ContentLayout) view.findViewById(R.id.comment_content);

            replyRoot =(LinearLayout) view.findViewById(R.id.comment_reply);;
            replyName = (TextView) view.findViewById(R.id.reply_name);
            replyLayout = (ContentLayout) view.findViewById(R.id.reply_content);
            ivUhead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is set only when the user has a head image, so anonymous or
                    // head-less comments do not open a profile.
                    if (ivUhead.getTag()!=null)
                        JumpUtils.toPersonalTerminalActivity(
                                (Activity) context, "" + ivUhead.getTag());
                }
            });
            handler = new Handler();
        }
        return view;
    }

    public void reload(Comment comment, Match match) {

        this.comment = comment;
        this.match = match;
        // The match is attached to the comment before the comment is handed to createContent.
        this.comment.setMatch(match);

        // Head, tag, name and flag are reset so a reused row shows nothing from the previous
        // comment.
        ivUhead.setImageResource(R.drawable.head);
        ivUhead.setTag(null);
        usernameTV.setText("");
        ivUheadFlag.setImageDrawable(null);
        // A user with a head image gives the nickname and a clickable head; otherwise a non-null
        // anon name is shown; otherwise the name stays empty.
        if (comment.getUser()!=null&&comment.getUser().getHead() != null) {
            LoadImageHelper.loadFlagImageWithinCache(context, comment.getUser().getHead(), ivUhead, R.drawable.head);
            ivUhead.setTag(comment.getUser().getId());
            usernameTV.setText(comment.getUser().getNickname());
        }else if (comment.getAnon()!=null){
            usernameTV.setText(comment.getAnon());
        }

        // The flag was cleared above, so only a non-zero ufavorer needs handling here.
        if (comment.getUfavorer() != 0) {
            LogUtil.i(TAG,"ufavorer  "+comment.getFavorTeamIcon());
            LoadImageHelper.loadFlagImageWithinCache(context,comment.getFavorTeamIcon(), ivUheadFlag,R.drawable.default_team);
        }
        floorTV.setText("" + comment.getFloor() + "楼");
        setTimeBySecond(dateTV,comment.getCreate());

        ContentLayout commentLayout =getCommentLayout();
        // Old child views are removed before building, because the layout is reused across rows.
        commentLayout.removeAllViews();
        commentLayout.createContent(comment,true);
        //没有回复
        if (comment.getReply()==null||comment.getReply().getContent() == null){
            replyRoot.setVisibility(View.GONE);

        }
       else {

            // 有回复
            if (comment.getReply().getAnon() != null && comment.getReply().getAnon().length()>0) {
                replyName.setText(comment.getReply().getFloor() + "楼  "
                        + comment.getReply().getAnon());
            }else if (comment.getReply().getUser() == null|| comment.getReply().getUser().getNickname()==null) {
                setTextDefault(replyName,"我是球迷");
            }else {
                replyName.setText(comment.getReply().getFloor() + "楼  "
                        + comment.getReply().getUser().getNickname());

            }
            replyRoot.setVisibility(View.VISIBLE);
            // The reply is built the same way as the body, with false passed instead of true.
            ContentLayout replyLayout =getReplyLayout();
            replyLayout.removeAllViews();
            replyLayout.createContent(comment.getReply(),false);

        }
    }


    public interface OnShareClickListener {
        public void onReplyShare(View v);
    }

    public OnShareClickListener getClickListener() {
        return clickListener;
    }

    public void setClickListener(OnShareClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Setters swap the views reload writes into; getView keeps the swapped view once the row is
     * inflated.
     */
    public ImageView getIvUhead() {
        return ivUhead;
    }

    public void setIvUhead(ImageView ivUhead) {
        this.ivUhead = ivUhead;
    }

    public ImageView getIvUheadFlag() {
        return ivUheadFlag;
    }

    public void setIvUheadFlag(ImageView ivUheadFlag) {
        this.ivUheadFlag = ivUheadFlag;
    }

    public TextView getUsernameTV() {
        return usernameTV;
    }

    public void setUsernameTV(TextView usernameTV) {
        this.usernameTV = usernameTV;
    }

    public TextView getFloorTV() {
        return floorTV;
    }

    public void setFloorTV(TextView floorTV) {
        this.floorTV = floorTV;
    }

    public TextView getDateTV() {
        return dateTV;
    }

    public void setDateTV(TextView dateTV) {
        this.dateTV = dateTV;
    }

    public ContentLayout getCommentLayout() {
        return commentLayout;
    }

    public void setCommentLayout(ContentLayout commentLayout) {
        this.commentLayout = commentLayout;
    }

    public LinearLayout getReplyRoot() {
        return replyRoot;
    }

    public void setReplyRoot(LinearLayout replyRoot) {
        this.replyRoot = replyRoot;
    }

    public ContentLayout getReplyLayout() {
        return replyLayout;
    }

    public void setReplyLayout(ContentLayout replyLayout) {
        this.replyLayout = replyLayout;
    }

    public TextView getReplyName() {
        return replyName;
    }

    public void setReplyName(TextView replyName) {
        this.replyName = replyName;
    }
}
