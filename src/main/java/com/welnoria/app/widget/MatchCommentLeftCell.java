/*
 * A list cell that shows one match comment. It holds an avatar with a favourite-team flag,
 * nickname, floor, date, the text with an optional quoted reply, and an optional image. initViews
 * must run once after the children are inflated, and reload then fills the cell and builds a new
 * PopupWindow around the action menu. A tap on the cell opens that menu centred on the cell. Its
 * reply action fills the host screen's comment box given through setCommentET, setEditLayout and
 * setSend, while report files a report and share hands off to ShareUtils.
 */
package com.welnoria.app.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welnoria.app.R;
import com.welnoria.app.match.MatchActivity;
import com.welnoria.app.model.MComment;
import com.welnoria.app.model.Match;
import com.welnoria.app.utils.DynamicHelper;
import com.welnoria.app.utils.JumpUtils;
import com.welnoria.app.utils.LoadImageHelper;
import com.welnoria.app.util.LogUtil;
import com.welnoria.app.utils.ShareUtils;
import com.welnoria.app.util.SoftInputUtils;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class MatchCommentLeftCell extends FrameLayout implements View.OnClickListener {

    private static String TAG = "MatchCommentLeftCell";
    private ImageView userHeadIV;
    private ImageView userHeadFlagIV;
    private TextView usernameTV;
    private TextView floorTV;
    private TextView dateTV;
    private TextView contentTV;
    private FlagImageView commentImageView;

    /**
     * This is the action menu. It starts inside the inflated layout and is detached in initViews
     * so it can become the popup's content.
     */
    private View pupoView;
    private TextView replyIB;
    private TextView reportIB;
    private TextView shareIB;
    /**
     * The popup is created in reload, so reload must run before the cell or a menu item is tapped.
     */
    PopupWindow mPopupWindow;

    private MComment comment;
    private Match match;

    private MatchCommentRightCell.OnShareClickListener shareClickListener;

    public MatchCommentRightCell.OnShareClickListener getShareClickListener() {
        return shareClickListener;
    }

    public void setShareClickListener(MatchCommentRightCell.OnShareClickListener shareClickListener) {
        this.shareClickListener = shareClickListener;
    }


    public MatchCommentLeftCell(Context context) {
        super(context);
    }

    public MatchCommentLeftCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MatchCommentLeftCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Call this once the child views exist and before reload. It binds the children, wires the
     * clicks and detaches the menu view.
     */
    public void initViews() {
        userHeadIV = (ImageView) findViewById(R.id.comment_left_head);
        userHeadFlagIV = (ImageView) findViewById(R.id.comment_left_head_flag);
        usernameTV = (TextView) findViewById(R.id.comment_left_nickname);
        floorTV = (TextView) findViewById(R.id.comment_left_floor);
        dateTV = (TextView) findViewById(R.id.comment_left_date);
        contentTV = (TextView) findViewById(R.id.comment_left_content);
        pupoView = findViewById(R.id.comment_left_pupo);
        replyIB = (TextView) findViewById(R.id.comment_left_reply);
        reportIB = (TextView) findViewById(R.id.comment_left_report);
        shareIB = (TextView) findViewById(R.id.comment_left_share);
        replyIB.setOnClickListener(this);
        reportIB.setOnClickListener(this);
        shareIB.setOnClickListener(this);
        userHeadIV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag is the comment's user id, set on every reload.
                JumpUtils.toPersonalTerminalActivity((Activity) getContext(), userHeadIV.getTag() + "");
            }
        });

        commentImageView = (FlagImageView) findViewById(R.id.comment_image);
        // The flag drawable marks GIF images, and reload shows or hides it for each comment.
        commentImageView.setResId(R.drawable.icon_gif);
        commentImageView.setLocation(FlagImageView.LOCATION_TOP_LEFT);
        commentImageView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                List<String> imgs = new ArrayList<String>();
                // The tag holds the full image URL set by reload, not the still-frame URL used for
                // the thumbnail, so the viewer opens the original image at index 0.
                imgs.add(commentImageView.getTag().toString());
                ImageViewPagerDialog dialog = new ImageViewPagerDialog(getContext(), imgs, 0, null, commentImageView.getDrawable());
                dialog.show();
            }
        });

        // the popup menu is shown in a PopupWindow, not inside this cell
        removeViewInLayout(pupoView);
        // Taps on the cell body go to onClick, which opens the menu.
        setOnClickListener(this);



    }

    /**
     * commentET, editLayout and send belong to the host screen. All three must be set before reply
     * is tapped, because onClick uses each of them.
     */
    public void setCommentET(EditText commentET) {
        this.commentET = commentET;
    }

    EditText commentET;

    public void setEditLayout(LinearLayout editLayout) {
        this.editLayout = editLayout;
    }

    LinearLayout editLayout;

    public void setSend(Button send) {
        this.send = send;
    }

    Button send;

    public void reload(MComment comment, Match match) {
        this.comment = comment;
        this.match = match;
        // The default avatar is set first, so a reused cell never keeps the previous user's
        // picture while the new one loads.
        userHeadIV.setImageResource(R.drawable.head);
        userHeadIV.setTag(comment.getUid());
        if (comment.getUhead() != null) {
            LoadImageHelper.loadFlagImageWithinCache(getContext(), comment.getUhead(), userHeadIV, R.drawable.head);
        }

        // A favor of 0 clears the flag a reused cell may still show.
        if (comment.getFavor() != 0) {
            LoadImageHelper.loadFlagImageWithinCache(getContext(), comment.getFavorTeamIcon(), userHeadFlagIV, R.drawable.default_team);
        } else {
            userHeadFlagIV.setImageDrawable(null);
        }

        String imgUrl = null;
        // A null URL and an empty URL both hide the image.
        if (comment.getImageUrl() != null && !comment.getImageUrl().equals("")) {
            commentImageView.setVisibility(VISIBLE);
            commentImageView.setTag(comment.getImageUrl());
            if (comment.getImageUrl().contains(".gif")) {
                // For a GIF the thumbnail is a still frame: the query is cut off and a path suffix
                // is added, so a.gif?x=1 becomes a.gif/GifFirstFrame.
                imgUrl = comment.getImageUrl().split("\\?")[0] + "/GifFirstFrame";
                commentImageView.showFlag();
            } else {
                imgUrl = comment.getImageUrl();
                commentImageView.hiddenFlag();
            }
            LoadImageHelper.loadFlagImageWithinCache(getContext(), imgUrl, commentImageView, R.drawable.thumbnails_default);
        } else {
            commentImageView.setVisibility(GONE);
        }

        usernameTV.setText(comment.getNickname());
        // A floor of 12 shows as "12楼".
        floorTV.setText(comment.getFloor() + "楼");
        dateTV.setText(comment.getDateStr());

        if (comment.getReply() != null) {
            // The quoted nickname and the content are both HTML-escaped before going into the
            // markup, so characters such as < and & show as written. Only the reply prefix is
            // greyed.
            contentTV.setText(Html.fromHtml("<font color=\"#AFAFAF\">" + "回复" + comment.getReply().getFloor() + "楼" + TextUtils.htmlEncode(String.valueOf(comment.getReply().getNickname())) + ":" + "</font>" + TextUtils.htmlEncode(String.valueOf(comment.getContent()))));
        } else {
            // Without a reply, the content is set as plain text with no HTML parsing.
            contentTV.setText(comment.getContent());
        }

        // A new focusable popup around the same pupoView replaces the one from the previous
        // reload.
        mPopupWindow = new PopupWindow(pupoView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.TRANSPARENT));
    }

    /**
     * This measures the detached menu so its size is known before showing it. The width follows
     * the layout params with no parent limit. The height is exact if a positive height is set, and
     * unconstrained otherwise. Missing params default to match-parent width and wrap-content
     * height.
     */
    private void measureView(View child) {
        ViewGroup.LayoutParams params = child.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, params.width);
        int lpHeight = params.height;
        int childHeightSpec;
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }



    @Override
    public void onClick(View view) {
        if (view == this) {
            int[] location = new int[2];
            view.getLocationInWindow(location);
            measureView(pupoView);
            int w = pupoView.getMeasuredWidth();
            int h = pupoView.getMeasuredHeight();
            // This centres the popup on the cell: x is half the width difference from the window's
            // left edge, and y is the cell's top in the window plus half the height difference.
            // Example: a 720×200 cell at y 400 with a 300×80 popup gives x 210 and y 460.
            mPopupWindow.showAtLocation(view, Gravity.NO_GRAVITY, ((view.getWidth() - w) / 2), location[1] + ((view.getHeight() - h) / 2));
        } else if (view == replyIB) {
            LogUtil.i(TAG, "回复:" + comment);
            mPopupWindow.dismiss();

            // The id of the target comment is carried on the EditText tag for the code that sends
            // the reply.
            commentET.setTag(comment.getId()+"");
            commentET.setText(Html.fromHtml("<font color=\"#AFAFAF\">" + "回复" + comment.getFloor() + "楼" + TextUtils.htmlEncode(String.valueOf(comment.getNickname())) + ":" + "</font>"));
            // The cursor goes after the grey prefix, so typing continues the reply.
            commentET.setSelection(commentET.getText().length());
            commentET.requestFocus();

            editLayout.setBackgroundResource(R.drawable.frame_green_round_bg_white);
            send.setVisibility(VISIBLE);
            SoftInputUtils.openSoftInput((Activity) getContext());
            ((MatchActivity)getContext()).hideHeadView();
        } else if (view == reportIB) {
            LogUtil.i(TAG, "举报:" + comment);
            DynamicHelper.report(getContext(), "2", comment.getId() + "");
            // The comment is reported by its id, then the menu closes.
            mPopupWindow.dismiss();
        } else if (view == shareIB) {
            // Share does nothing until reload has supplied both objects. Unlike reply and report,
            // it leaves the popup open.
            if (match != null && comment != null) {
                ShareUtils.shareMatchComment(getContext(), match.getId() + "", comment.getId() + "", comment.getContent(), comment.getImageUrl());
            }
        }
    }
}
