/*
 * Shows one match comment as a list row whose tap opens a popup with reply, report and share
 * actions. getView inflates the row once and wires its views, click handlers and Handler through
 * initViews, so it must run before reload. reload fills the row from a Comment and keeps the
 * comment, match, first text and thumbnail URLs in fields that onClick and the share action read
 * later. The reply action writes into an input box, send button and frame supplied by the screen
 * through setCommentET, setSend and setEditlLayout, so these must be set before a reply is tapped.
 */
package com.welnoria.app.match.upgrade;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welnoria.app.R;
import com.welnoria.app.model.Match;
import com.welnoria.app.model.Comment;
import com.welnoria.app.activity.enums.ElementType;
import com.welnoria.app.utils.DynamicHelper;
import com.welnoria.app.utils.JumpUtils;
import com.welnoria.app.utils.LoadImageHelper;
import com.welnoria.app.util.LogUtil;
import com.welnoria.app.utils.ShareUtils;
import com.welnoria.app.util.SoftInputUtils;
import com.welnoria.app.view.pulllistview.PullListViewViewHolder;
import com.welnoria.app.widget.FlagImageView;
import com.welnoria.app.widget.ImageViewPagerDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MatchCommentRightViewHolder extends PullListViewViewHolder implements View.OnClickListener {
    private static String TAG = MatchCommentRightViewHolder.class.getSimpleName();

    private Comment comment;
    private Match match;
    private TextView usernameTV;
    private TextView floorTV;
    private ImageView ivUhead;
    private ImageView ivUheadFlag;
    private TextView dateTV;
    private TextView contentTV;
    private TextView replyIB;
    private TextView reportIB;
    private TextView shareIB;
    private FlagImageView commentImageView;
    /**
     * First TEXT element of the comment, or an empty string; passed to the share action.
     */
    private String text;
    /**
     * Thumbnail URLs of the IMAGE elements in content order; null when the comment has no content
     * list.
     */
    private List<String> thumb;

    /**
     * Action menu view found inside the row layout; reload detaches it from the row and uses it as
     * the popup content.
     */
    @Deprecated
    private View pupoView;
    private OnShareClickListener clickListener;
    private Handler handler;
    /**
     * Rebuilt on every reload around pupoView, so the popup always belongs to the row's current
     * comment.
     */
    private PopupWindow mPopupWindow;
    private Context context;
    private int layout;

    public MatchCommentRightViewHolder(Context context, int layout) {
        this.context = context;
        this.layout = layout;
    }

    public void reload(Comment comment, Match match) {
        this.comment = comment;
        this.match = match;

        // The holder is reused across rows, so the default head is set first and only replaced
        // when a head URL exists; the tag keeps the user id for the head click.
        ivUhead.setImageResource(R.drawable.head);
        ivUhead.setTag(comment.getUser() != null ? comment.getUser().getId() : null);
        if (comment.getUser() != null && comment.getUser().getHead() != null) {
            LoadImageHelper.loadFlagImageWithinCache(context, comment.getUser().getHead(), ivUhead, R.drawable.head);
            ivUhead.setTag(comment.getUser().getId());
        }

        // A non-zero ufavorer loads the team icon; otherwise the flag is cleared so a reused row
        // does not keep the previous comment's flag.
        if (comment.getUfavorer() != 0) {
            LoadImageHelper.loadFlagImageWithinCache(context, comment.getFavorTeamIcon(), ivUheadFlag,R.drawable.default_team);
        } else {
            ivUheadFlag.setImageDrawable(null);
        }
        usernameTV.setText(comment.getUser().getNickname());
        floorTV.setText("" + comment.getFloor() + "楼");
        dateTV.setText("" + comment.getCreate());

        // Text, thumbnails and the image are reset before parsing so a comment without content
        // shows none of the previous row's values.
        String content = "";
        this.text = content;
        this.thumb = null;
        commentImageView.setVisibility(View.GONE);
        if (comment.getContent() != null) {

            List<Map<String, Object>> contents = comment.getContent();
            List<String> thumbTemp = new ArrayList<String>();
            List<String> img = new ArrayList<String>();
            boolean isGetTextContent = false;
            // Only the first TEXT element becomes the text, and the continue keeps it out of the
            // image check; IMAGE elements are collected in order. Example: [TEXT "a", IMAGE t1,
            // TEXT "b", IMAGE t2] gives text "a" and thumb [t1, t2].
            for (Map<String, Object> map : contents) {
                if (!isGetTextContent) {
                    if (map.get("type").equals(ElementType.TEXT.getKey())) {
                        content = (String) map.get("text");
                        this.text = content;
                        isGetTextContent = true;
                        continue;
                    }
                }
                if (map.get("type").equals(ElementType.IMAGE.getKey())) {
                    img.add((String) map.get("url"));
                    thumbTemp.add((String) map.get("thumbUrl"));
                }
            }

            this.thumb = thumbTemp;
            if (thumbTemp.size() > 0) {
                // Only the first thumbnail is shown; a null or empty first entry leaves the image
                // hidden.
                if (thumbTemp.get(0)!=null&&!thumbTemp.get(0).equals("")) {
                    commentImageView.setVisibility(View.VISIBLE);
                    // The tag keeps the unmodified thumbnail URL, which the image click opens in
                    // the viewer.
                    commentImageView.setTag(thumbTemp.get(0));
                    String url;
                    // For a gif, the query string is cut and "/GifFirstFrame" appended so a still
                    // frame loads, and the gif badge is shown. Example: "a.gif?w=1" becomes
                    // "a.gif/GifFirstFrame".
                    if(thumbTemp.get(0).contains(".gif")){
                        url = thumbTemp.get(0).split("\\?")[0]+"/GifFirstFrame";
                        commentImageView.showFlag();
                    }else{
                        url=thumbTemp.get(0);
                        commentImageView.hiddenFlag();
                    }
                    LoadImageHelper.loadFlagImageWithinCache(context,url,commentImageView,R.drawable.thumbnails_default);

                }
            }else{
                commentImageView.setVisibility(View.GONE);
            }
        }


        if(comment.getReply()!=null){
            // A reply gets a grey prefix with the replied floor and nickname before the content;
            // both user strings are HTML-encoded so their text is not parsed as markup.
            contentTV.setText(Html.fromHtml("<font color=\""+"#AFAFAF\">回复"+comment.getReply().getFloor()+"楼"+TextUtils.htmlEncode(String.valueOf(comment.getReply().getUser().getNickname()))+":</font>"+TextUtils.htmlEncode(String.valueOf(content))));
        }else {

            contentTV.setText(content);
        }
        // Line count is only known after the TextView is laid out, so gravity is set in a posted
        // runnable: wrapped text aligns left, a single line aligns right.
        handler.post(new Runnable() {

            @Override
            public void run() {

                if (contentTV.getLineCount() > 1){
                    contentTV.setGravity(Gravity.LEFT);
                }
                else
                    contentTV.setGravity(Gravity.RIGHT);
            }
        });


        // A view can have only one parent, so the menu is removed from the row before it becomes
        // the popup's content.
        if (pupoView.getParent() != null) {
            ((ViewGroup) pupoView.getParent()).removeView(pupoView);
        }
        pupoView.setVisibility(View.VISIBLE);
        // The popup is focusable, and the transparent background lets it take touches and close on
        // a tap outside it.
        mPopupWindow = new PopupWindow(pupoView, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Measures a view that is not attached yet so its size is known before the popup is placed. A
     * positive layout width or height is measured exactly; otherwise that dimension is measured
     * without a bound.
     */
    private void measureView(View child) {
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0,
                p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        if (lpHeight > 0) {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight, View.MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

    @Override
    public void onClick(View view) {

        // A row tap shows the menu. x = (rowWidth - w) / 2 is taken from the window's left edge,
        // and y centres it on the row. Example: row 1080x300 at window y 500, menu 600x100, gives
        // x 240 and y 600.
        if (view == this.view) {
            int[] location = new int[2];
            view.getLocationInWindow(location);

            measureView(pupoView);
            int w = pupoView.getMeasuredWidth();
            int h = pupoView.getMeasuredHeight();

            mPopupWindow.showAtLocation(view, Gravity.NO_GRAVITY, (view.getWidth() - w) / 2, location[1]
                    + (view.getHeight() - h) / 2);

        } else if (view == replyIB) {
            LogUtil.i(TAG, "回复:" + comment);
            // The reply tags the input with the comment id, fills it with the grey reply prefix,
            // puts the cursor at the end, shows the send button and opens the keyboard; context
            // must be an Activity.
            mPopupWindow.dismiss();
            commentET.setTag(""+comment.getId());
            commentET.setText(Html.fromHtml("<font color=\""+"#AFAFAF\">回复"+comment.getFloor()
                    +"楼"+TextUtils.htmlEncode(String.valueOf(comment.getUser().getNickname()))+":</font>"));
            commentET.setSelection(commentET.getText().length());
            commentET.requestFocus();
            editlLayout.setBackgroundResource(R.drawable.frame_green_round_bg_white);
            send.setVisibility(View.VISIBLE);
            SoftInputUtils.openSoftInput((Activity) context);

        } else if (view == reportIB) {
            LogUtil.i(TAG, "举报:" + comment);
            // Files a report keyed by the comment id, then closes the menu.
            DynamicHelper.report(context, "2", "" + comment.getId());
            mPopupWindow.dismiss();
        } else if (view == shareIB) {
            // Share runs only when reload has set both match and comment, and passes the first
            // thumbnail or null.
            if (match!=null&&comment!=null)
                ShareUtils.shareMatchComment(context, match.getId() + "", comment.getId() + "", text,
                        thumb != null && !thumb.isEmpty() ? thumb.get(0) : null);
        }
    }

    /**
     * Inflates and wires the row only on the first call; later calls return the same view.
     */
    @Override
    public View getView() {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.match_comment_right_item, null);
            initViews();
        }
        return view;
    }

    public void initViews() {
        ivUhead = (ImageView) view.findViewById(R.id.comment_right_head);
        ivUheadFlag = (ImageView) view.findViewById(R.id.comment_right_head_flag);
        usernameTV = (TextView) view.findViewById(R.id.comment_right_nickname);
        floorTV = (TextView) view.findViewById(R.id.comment_right_floor);
        dateTV = (TextView) view.findViewById(R.id.comment_right_date);
        contentTV = (TextView) view.findViewById(R.id.comment_right_content);
        commentImageView = (FlagImageView) view.findViewById(R.id.comment_image);
        commentImageView.setResId(R.drawable.icon_gif);
        commentImageView.setLocation(FlagImageView.LOCATION_TOP_LEFT);
        // Opens a one-image pager at index 0 with the URL from the tag, not the gif first-frame
        // URL that was loaded.
        commentImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                List<String> imgs = new ArrayList<String>();
                imgs.add(commentImageView.getTag().toString());
                ImageViewPagerDialog dialog = new ImageViewPagerDialog(context,
                        imgs, 0, null,commentImageView.getDrawable());
                dialog.show();
            }
        });
        pupoView = view.findViewById(R.id.comment_right_pupo);

        replyIB = (TextView) view.findViewById(R.id.comment_right_reply);
        reportIB = (TextView) view.findViewById(R.id.comment_right_report);
        shareIB = (TextView) view.findViewById(R.id.comment_right_share);

        replyIB.setOnClickListener(this);
        reportIB.setOnClickListener(this);
        shareIB.setOnClickListener(this);

        // Opens the personal page for the user id that reload stored in the head's tag.
        ivUhead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtils.toPersonalTerminalActivity(
                        (Activity) context, "" + ivUhead.getTag());
            }
        });
        // The Handler binds to the thread that calls getView and runs the gravity check posted by
        // reload.
        handler = new Handler();
        // The menu stays hidden inside the row; it is shown only through the popup.
        pupoView.setVisibility(View.GONE);
        view.setOnClickListener(this);
    }




    public static interface OnShareClickListener {
        public void onReplyShare(View v);
    }

    public OnShareClickListener getClickListener() {
        return clickListener;
    }

    public void setClickListener(OnShareClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Input widgets owned by the screen and shared by every row; only the reply action writes into
     * them.
     */
    private EditText commentET;
    private Button send;
    private LinearLayout editlLayout;
    public void setCommentET(EditText commentET) {
        this.commentET = commentET;
    }

    public void setSend(Button send) {
        this.send = send;
    }

    public void setEditlLayout(LinearLayout editlLayout) {
        this.editlLayout = editlLayout;
    }
}
