/*
 * Shows the top of a stance post: author avatar and name, time, reply count, support and oppose
 * counters, two floor-order toggles, and the post body, which is built from a list of element
 * maps. Callers inflate the layout and call init() to bind the child views and make this view
 * their click listener, then call initView(post) to fill them. Clicks either go to the
 * StandpointTerminalEventListener or send an Ion form POST whose JSON "code" decides the outcome.
 * Whether the user has supported or opposed a post is read from and saved to WelnoriaSupportHelper
 * under the post id, and the counters are raised locally after a successful request. Video
 * WebViews are kept so the host can pass onPause, onResume and onDestory on to them.
 */
package com.welnoria.app.dynamic.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.welnoria.app.R;
import com.welnoria.app.activity.enums.ElementType;
import com.welnoria.app.model.ElementVote;
import com.welnoria.app.model.Post;
import com.welnoria.app.model.VoteItem;
import com.welnoria.app.utils.AccountHelper;
import com.welnoria.app.util.DevUtil;
import com.welnoria.app.util.DisplayUtil;
import com.welnoria.app.utils.JumpUtils;
import com.welnoria.app.utils.LoadImageHelper;
import com.welnoria.app.util.LogUtil;
import com.welnoria.app.utils.WelnoriaAciontUtil;
import com.welnoria.app.utils.WelnoriaSupportHelper;
import com.welnoria.app.util.StringUtil;
import com.welnoria.app.utils.TimeUtils;
import com.welnoria.app.utils.ToastUtils;
import com.welnoria.app.util.UrlUtlis;
import com.welnoria.app.widget.CircleImageView;
import com.welnoria.app.widget.CstDialog;
import com.welnoria.app.widget.DonutProgress;
import com.welnoria.app.widget.FlagImageView;
import com.welnoria.app.widget.ImageViewPagerDialog;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 立场帖子顶部布局
 * 
 * @see #updateSuppportNum
 * @see #updateOpposeNum
 */
public class StandpointPostTopLayout extends LinearLayout implements View.OnClickListener {
    private ImageView ivAvatar; // 头像
    private TextView tvName; // 名字
    private TextView tvTime; // 时间
    private TextView tvReplyCount; // 回复数量

    private TextView tvIcon; // 图标
    private TextView tvFocus; // 关注
    private TextView tvReport; // 举报
    private ImageView ivDelete; // 删除
    /**
     * Log tag passed to LogUtil by the logging calls in this class.
     */
    private String TAG = "StandpointPostTopLayout";

    private LinearLayout layoutContent; // 内容在这里

    /**
     * Made visible by createContentView when an element's type matches no ElementType branch;
     * nothing in this class hides it again.
     */
    private RelativeLayout layoutUpgrade; // 未知元素时显示的升级提示
    private TextView upgrade; // 升级按钮

    /**
     * Pixel value of 5dp, computed in init(); for example 10px at density 2.0. Used as the top and
     * bottom margin of most generated content views, so init() must run before initView() or those
     * margins stay 0.
     */
    private int defaultMargin;

    private Post standpointPost; // 立场帖子本身

    /**
     * Post id, set by initView(). It is the key for WelnoriaSupportHelper lookups and the "id"
     * body parameter of the delete and support requests.
     */
    private int sid;
    /**
     * Author id, set by initView(). It stays 0 until then, which onIntoPersonalHome uses as its
     * "not loaded" check.
     */
    private int uid;

    /**
     * Context from the constructor; several handlers cast it to Activity, so this view must live
     * in an Activity.
     */
    private Context context;
    /**
     * Every WebView created for video elements, so lifecycle calls can reach them and onDestory
     * can release them.
     */
    private List<WebView> webViews = new ArrayList<>();

    /**
     * Held in a field so the anonymous button callbacks can dismiss the same dialog instance they
     * belong to.
     */
    private CstDialog dialog;

    /**
     * May be null. The focus, reply and report handlers check for null, but the two order methods
     * call it directly.
     */
    private StandpointTerminalEventListener eventListener;

    // 支持 和 反对 按钮
    private CircleImageView ivSupport; // 支持
    private CircleImageView ivOppose; // 反对
    private TextView tvSupportDoc;
    private TextView tvOpposeDoc;
    private TextView tvSupportNum;
    private TextView tvOpposeNum;

    // 支持图标 和 反对图标
    private CircleImageView ivSupportIcon; // 支持
    private CircleImageView ivOpposeIcon; // 反对

    // 排序 1楼 2楼
    private TextView orderPositive; // 一楼
    private TextView orderOppositive; // 最新楼

    // constructor

    public StandpointPostTopLayout(Context context, AttributeSet attrs) {
        // Used when inflating from XML. Child views are not bound here, so init() must be called
        // once inflation is done.
        super(context, attrs);
        this.context = context;
    }

    public StandpointPostTopLayout(Context context) {
        super(context);
        this.context = context;
    }

    public StandpointPostTopLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /**
     * init layout
     */
    public void init() {
        // Binds children by id from the inflated layout. registerListener() then dereferences
        // them, so a layout missing any of the clickable ids fails with a NullPointerException.
        this.ivAvatar = (ImageView) findViewById(R.id.user_icon); // 用户头像
        this.tvName = (TextView) findViewById(R.id.user_name); // 用户名
        this.tvTime = (TextView) findViewById(R.id.date); // 评论时间
        this.tvReplyCount = (TextView) findViewById(R.id.standpoint_reply_count); // 回帖数量

        this.tvIcon = (TextView) findViewById(R.id.user_icon_tag); // 用户标识
        this.tvFocus = (TextView) findViewById(R.id.focus_on_user); // 关注
        this.tvReport = (TextView) findViewById(R.id.standpoint_report); // 举报
        this.ivDelete = (ImageView) findViewById(R.id.standpoint_delete); // 删除立场帖子

        // support or oppose
        this.ivSupport = (CircleImageView) findViewById(R.id.iv_support);
        this.tvSupportNum = (TextView) findViewById(R.id.tv_support_num);
        this.ivOppose = (CircleImageView) findViewById(R.id.iv_oppose);
        this.tvOpposeNum = (TextView) findViewById(R.id.tv_oppose_num);

        // 布局文件
        this.layoutContent = (LinearLayout) findViewById(R.id.standpoint_post_content);

        // 默认间隙
        this.defaultMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getContext().getResources().getDisplayMetrics());

        this.ivSupportIcon = (CircleImageView) findViewById(R.id.iv_support_icon);
        this.ivOpposeIcon = (CircleImageView) findViewById(R.id.iv_oppose_icon);

        // 排序楼层
        this.orderPositive = (TextView) findViewById(R.id.comment_order_positive);
        this.orderOppositive = (TextView) findViewById(R.id.comment_order_oppostiv);

        // upgrade
        this.layoutUpgrade = (RelativeLayout) findViewById(R.id.layout_upgrade);
        this.upgrade = (TextView) findViewById(R.id.upgrade);

        // 注册监听
        registerListener();
    }

    /**
     * Routes all clickable children to onClick(View). tvIcon, the counters and the content area
     * get no listener here.
     */
    private void registerListener() {
        ivAvatar.setOnClickListener(this); // 头像
        tvFocus.setOnClickListener(this); // 关注
        tvReport.setOnClickListener(this); // 举报
        ivDelete.setOnClickListener(this); // 删除标志

        ivSupport.setOnClickListener(this);
        ivOppose.setOnClickListener(this);

        orderOppositive.setOnClickListener(this);
        orderPositive.setOnClickListener(this);

        upgrade.setOnClickListener(this);
    }

    /**
     * 点击事件监听
     */
    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. Support sends act 0 and oppose sends act 1 to
        // onPostStutide; unknown ids are ignored.
        switch (v.getId()) {

        case R.id.user_icon:
            // 进入用户个人中心
            onIntoPersonalHome();
            break;

        case R.id.standpoint_delete:
            // 删除立场帖子
            onDeleteDialog();
            break;

        case R.id.standpoint_report:
            // 立场贴举报
            onPostReport(v);
            break;

        case R.id.focus_on_user:
            // 关注用户
            onPostCommentFocus(v);
            break;

        case R.id.upgrade:
            // 跳转
            onUpgrade();
            break;

        case R.id.iv_support:
            // 支持
            onPostStutide(0);
            break;

        case R.id.iv_oppose:
            // 反对
            onPostStutide(1);
            break;

        case R.id.comment_order_positive:
            // 一楼
            onPositiveOrder();
            break;

        case R.id.comment_order_oppostiv:
            // 最新楼
            onOppositiveOrder();
            break;

        default:
            break;
        }
    }

    /**
     * 去升级
     */
    private void onUpgrade() {
    }

    /**
     * 一楼排序
     */
    public void onPositiveOrder() {
        // Highlights the chosen order label with the main color and greys the other, then tells
        // the listener. The listener call has no null check, so setEventListener must come first.
        orderPositive.setTextColor(getResources().getColor(R.color.app_mian));
        orderOppositive.setTextColor(getResources().getColor(R.color.gray));

        eventListener.onPositvieOrder(orderPositive);
    }

    /**
     * 最新楼排序
     */
    public void onOppositiveOrder() {
        // Mirror of onPositiveOrder: highlights the latest-floor label and greys the first-floor
        // label.
        orderOppositive.setTextColor(getResources().getColor(R.color.app_mian));
        orderPositive.setTextColor(getResources().getColor(R.color.gray));

        eventListener.onOppositiveOrder(orderOppositive);
    }

    // set data for standPointPost layout

    public void initView(Post standpointPost) {
        // A null post leaves the views untouched. A non-null post must have a non-null user,
        // because its head, nickname and id are read directly.
        if (standpointPost != null) {

            setAvatar(standpointPost.getUser().getHead(), ivAvatar); // 用户头像和名字
            LogUtil.i(TAG, tvName + "  ..");
            LogUtil.i(TAG, standpointPost.getUser().toString());
            tvName.setText(standpointPost.getUser().getNickname());

            tvTime.setText(TimeUtils.getOtherFormatTime(standpointPost.getCreate())); // 时间
            // Builds the reply label from the max floor number; for example 12 gives "12回帖".
            tvReplyCount.setText(standpointPost.getMaxFloor() + "回帖"); // 回复数量

            // Counts are written as plain integers because updateSuppportNum and updateOpposeNum
            // parse this text back with Integer.parseInt.
            tvSupportNum.setText(standpointPost.getApproval() + "");
            tvOpposeNum.setText(standpointPost.getOppose() + "");

            // 帖子id 和 用户 id
            this.sid = standpointPost.getId();
            // After the ids are stored, delete is shown only to the author. createContentView then
            // appends body views to layoutContent without clearing it, so a second initView call
            // adds the body twice.
            this.uid = standpointPost.getUser().getId();

            // 检查那哪些按钮可见
            checkDeleteViewVisible(uid);

            // 设置View
            createContentView(standpointPost);

            // 支持  反对图标
            if (WelnoriaSupportHelper.isSupport(sid + "")) {
            	// 支持
                ivSupportIcon.setVisibility(View.VISIBLE);
                // Restores the marked state for a post the user supported earlier. The icons and
                // borders are only switched on here, never reset, so a reused view keeps the
                // earlier state.
                ivSupport.setBorderColor(context.getResources().getColor(R.color.app_mian));
            }

            if (WelnoriaSupportHelper.isUnSupport(sid + "")) {
            	// 反对 
                ivOpposeIcon.setVisibility(View.VISIBLE);
                // Same restore for a post the user opposed earlier, using the orange border.
                ivOppose.setBorderColor(context.getResources().getColor(R.color.orange));
            }

        }
    }


    /**
     * 检查那个View可见
     */
    private void checkDeleteViewVisible(int uid) {
        // AccountHelper.uid is a String, so the int id is converted before comparing; for example
        // uid 42 matches "42" and shows the delete button.
        if (String.valueOf(uid).equals(AccountHelper.uid)) {
            this.ivDelete.setVisibility(View.VISIBLE);
        } else {
            this.ivDelete.setVisibility(View.GONE);
        }

    }

    /**
     * 删除立场帖子
     */
    private void onDeleteDialog() {

        // Confirmation dialog: confirm dismisses it and then sends the delete request, and cancel
        // only dismisses.
        dialog = new CstDialog(context, new CstDialog.CstDialogOnClickListener() {
            @Override
            public void onClickSure() {
                dialog.dismiss();
                // delete standpoint post
                onPostDelete();
            }

            @Override
            public void onClickCancel() {
                dialog.dismiss();
            }
        });

        dialog.setTitle("警告");
        dialog.setTitleImitateIos("确定删除该态度吗？");

        dialog.show();
    }

    /**
     * 删除立场类帖子
     */
    private void onPostDelete() {

        // Form POST with the post id, login token and device id. Ion calls back with either an
        // exception or the parsed JSON object.
        Ion.with(context).load("https://api.forum.example/bbs/api/topic/reject").setBodyParameter("id", this.sid + "").setBodyParameter("token", AccountHelper.getLoginToken()).setBodyParameter("udid", DevUtil.getDeviceId(context)).asJsonObject().setCallback(new FutureCallback<JsonObject>() {

            @Override
            public void onCompleted(Exception e, JsonObject result) {
                if (e == null) {
                    JsonElement code = result.get("code");

                    // Code 0 means deleted, and the screen is closed through onBackPressed. Any
                    // other code shows a warning toast, and a transport error shows the no-network
                    // toast.
                    if (code.getAsInt() == 0) {
                        ((Activity) context).onBackPressed();
                    } else {
                        ToastUtils.showWarningToast(context, "操作异常");
                    }
                } else {
                    ToastUtils.showNoNetworkToast(context);
                }
            }
        });
    }

    /**
     * 进入个人中心
     */
    private void onIntoPersonalHome() {
        // uid is 0 until initView() runs, so a tap before that does nothing.
        if (uid != 0) {

            JumpUtils.toPersonalTerminalActivity((Activity) context, uid + "");

        }
    }

    /**
     * 立场帖子 关注功能
     */
    private void onPostCommentFocus(View v) {

        // Focus handling belongs to the host; this only forwards the clicked view when a listener
        // is set.
        if (eventListener != null) {
            eventListener.onUserCommnetFocusClick(v);
        }
    }

    /**
     * 立场回复功能
     */
    private void onPostReply(View v) {

        // 用户回复功能
        if (eventListener != null) {
            // Forwards the clicked view to the host's reply handler when a listener is set.
            eventListener.onUserStandpointReplyClick(v);
        }
    }

    /**
     * 立场举报功能
     */
    private void onPostReport(View v) {
        // 用户举报功能
        if (eventListener != null) {
            // Forwards the clicked view to the host's report handler when a listener is set.
            eventListener.onUserStandpointReportClick(v);
        }
    }

    /**
     * 支持或反对立场帖子
     */
    private void onPostStutide(final int act) {

        // act
        // 0 表示支持
        // 1 表示反对
        if (act == 0) {
            // 点击了支持按钮
            // 查看是否已经支持过该帖子
            if (WelnoriaSupportHelper.isSupport(sid + "")) {
                // act 0 is support and act 1 is oppose. The local record blocks a repeat vote and
                // a vote on the other side; for example, after a support, tapping oppose shows
                // "您已经支持过了" and sends no request.
                ToastUtils.showWarningToast(context, "只能支持一次");
                return;
            }
            // 查看是否已经反对过帖子
            if (WelnoriaSupportHelper.isUnSupport(sid + "")) {
                ToastUtils.showWarningToast(context, "您已经反对过了");
                return;
            }
        } else if (act == 1) {
            // 点击了反对按钮
            // 查看是否已此反对过帖子
            if (WelnoriaSupportHelper.isUnSupport(sid + "")) {
                ToastUtils.showWarningToast(context, "只能反对一次");
                return;
            }

            if (WelnoriaSupportHelper.isSupport(sid + "")) {
                ToastUtils.showWarningToast(context, "您已经支持过了");
                return;
            }
        }

        // The same endpoint pattern as delete, with "act" added. A non-zero code or an exception
        // leaves the counters and record unchanged and shows no message.
        Ion.with(context).load("https://api.forum.example/bbs/api/topic/support").setBodyParameter("act", act + "").setBodyParameter("id", this.sid + "").setBodyParameter("token", AccountHelper.getLoginToken()).setBodyParameter("udid", DevUtil.getDeviceId(context)).asJsonObject().setCallback(new FutureCallback<JsonObject>() {

            @Override
            public void onCompleted(Exception e, JsonObject result) {
                if (e == null) {
                    JsonElement code = result.get("code");
                    // On success the vote is saved first, so the next tap is blocked locally, and
                    // then the counter and icon are updated.
                    if (code.getAsInt() == 0) {
                        // 设置 支持 反对的数目
                        if (act == 0) {
                            // 保存支持过的帖子
                            WelnoriaSupportHelper.onSupportSave(sid + "");
                            updateSuppportNum();
                        } else {
                            // 保存反对过的帖子
                            WelnoriaSupportHelper.onUnSupportSave(sid + "");
                            updateOpposeNum();
                        }
                    }
                }
            }
        });
    }

    /**
     * 更新支持数量
     */
    public void updateSuppportNum() {
        // Reads the current label, adds one and writes it back; for example "7" becomes "8". It
        // does not consult WelnoriaSupportHelper, so each call raises the count again.
        tvSupportNum.setText((Integer.parseInt(tvSupportNum.getText().toString()) + 1) + "");
        ivSupportIcon.setVisibility(View.VISIBLE);
        ivSupport.setBorderColor(context.getResources().getColor(R.color.app_mian));
        
        LogUtil.d(TAG, "set color  app_mian");
    }

    /**
     * 更新反对数量
     */
    public void updateOpposeNum() {
        // Oppose counterpart of updateSuppportNum: the label is parsed plus one, the oppose icon
        // is shown and the border is set to orange.
        tvOpposeNum.setText((Integer.parseInt(tvOpposeNum.getText().toString()) + 1) + "");
        ivOpposeIcon.setVisibility(View.VISIBLE);
        ivOppose.setBorderColor(context.getResources().getColor(R.color.orange));
        
        LogUtil.d(TAG, "set color  orange");
    }

    /**
     * 创建 Content View
     * 
     * @param standpointPost
     */
    private void createContentView(Post standpointPost) {
        // Each map is one body element, keyed by "type". Numeric fields are cast to Double, so any
        // other boxed numeric type there throws a ClassCastException.
        List<Map<String, Object>> contents = standpointPost.getContent();
        String type;

        String text,
        url,
        link,
        name,
        thumbUrl;

        // Elements are rendered in list order. An unrecognised type only reveals the upgrade
        // prompt, and the loop goes on with the elements after it.
        for (Map<String, Object> map : contents) {
        	// 遍历 Content 元素
        	type = (String) map.get("type");

        	// Type names are matched case-insensitively against the ElementType keys, so "TEXT"
        	// and "text" are handled the same way.
        	if (type.equalsIgnoreCase(ElementType.TEXT.getKey())) {
        		// TEXT
        		text = (String) map.get("text");
                addViewForElementText(text, layoutContent);

        	} else if (type.equalsIgnoreCase(ElementType.IMAGE.getKey())) {
        		// IMAGE
        		url = (String) map.get("url");
                thumbUrl = (String) map.get("thumbUrl");
                // Any url containing ".gif", including one in a query string, takes the GIF path,
                // which also receives the thumbnail url.
                if (url != null && url.contains(".gif")) {
                	// GIF
                    addViewForElementGif(url, layoutContent,thumbUrl);
                } else {
                	// IMAGE
                    addViewForElementImage(url, layoutContent);
                }

        	} else if (type.equalsIgnoreCase(ElementType.VIDEO.getKey())) {
        		// VIDEO
        		link = (String) map.get("link");
                addViewForElementVideo(link, layoutContent);

        	} else if (type.equalsIgnoreCase(ElementType.VOTE.getKey())) {
        		// VOTE 
        		ElementVote vote = new ElementVote();
                vote.setName((String) map.get("name"));
                vote.setId((String) map.get("id"));
                vote.setMulti((String) map.get("multi"));

                // 读取票数信息
                Double start = (Double) map.get("start");
                // Vote start and end arrive as Double and are truncated to long; a missing value
                // leaves the ElementVote default.
                Double end = (Double) map.get("end");

                if (start != null) {
                    vote.setStart(start.longValue());
                }

                if (end != null) {
                    vote.setEnd(end.longValue());
                }
                LogUtil.i(TAG, "start  " + map.get("start"));
                List<VoteItem> items = new ArrayList<>();
                // The "items" list is iterated without a null check, so vote elements must carry
                // it.
                List<Map<String, Object>> voteitem = (List<Map<String, Object>>) map.get("items");
                VoteItem item;
                Double count;
                // Each entry becomes a VoteItem; a missing count leaves the VoteItem default, and
                // id, img and name are copied as strings.
                for (Map<String, Object> vt : voteitem) {
                    item = new VoteItem();

                    // 票数项目
                    count = (Double) vt.get("count");
                    if (count != null) {
                        item.setCount(count.intValue());
                    }

                    item.setId((String) vt.get("id"));
                    item.setImg((String) vt.get("img"));
                    item.setName((String) vt.get("name"));
                    items.add(item);
                }

                vote.setItems(items);
                
                // "logs" holds the user's earlier votes. addViewForElementVote uses a non-empty
                // list to show results instead of choices.
                List<String> logs = (List<String>) map.get("logs");

                if (logs != null) {
                    vote.setLogs(logs);
                }
                String vtotal = (String) map.get("vtotal");
                vote.setVtotal(vtotal);

                // Vote data is fully assembled before the vote view is created and added.
                addViewForElementVote(vote, layoutContent);
                LogUtil.i(TAG, vote.toString());

        	} else if (type.equalsIgnoreCase(ElementType.LINK.getKey())) {
        		// LINK
        		link = (String) map.get("link");
                name = (String) map.get("name");
                addViewForElementLink(link, name, layoutContent);

        	} else {
        		// 未知元素，显示升级提示
        		layoutUpgrade.setVisibility(VISIBLE);
        	}
        }
    }

    /**
     * 创建 LINK VIew
     * 
     * @param link
     * @param root
     */
    private void addViewForElementLink(final String link, String name, ViewGroup root) {
        // The link shows the name text in the main color; taps are handled by the listener below.
        TextView tv = new TextView(context);
        tv.setTextSize(15);
        tv.setLineSpacing(0, 1.5f);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        lp.topMargin = defaultMargin;
        lp.bottomMargin = defaultMargin;
        tv.setLayoutParams(lp);
        tv.setText(name);

        tv.setTextColor(getResources().getColor(R.color.app_mian));

        tv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Links with this scheme prefix go to the in-app action dispatcher. Anything else
                // must pass StringUtil.isUrl before it is opened through ACTION_VIEW.
                if (link.startsWith("qiumiaction:")) {

                    WelnoriaAciontUtil.jumpWithActionName(context, link, "");

                } else {
                    Uri uri = null;

                    // Failed validation shows a toast and leaves uri null, so no Intent is
                    // started.
                    if (StringUtil.isUrl(link)) {
                        uri = Uri.parse(link);
                    } else {
                        Toast.makeText(context, "对不起，这是不能识别的URL", Toast.LENGTH_SHORT).show();
                    }

                    if (uri != null) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        context.startActivity(intent);
                    }
                }
            }
        });

        root.addView(tv);
    }

    /**
     * Plain text view with the same size, spacing and margins as a link, but with no color, spans
     * or click handling.
     */
    private void addViewForElementUnkown(String s, ViewGroup root) {
        TextView tv = new TextView(context);
        tv.setTextSize(15);
        tv.setLineSpacing(0, 1.5f);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        lp.topMargin = defaultMargin;
        lp.bottomMargin = defaultMargin;
        tv.setLayoutParams(lp);
        tv.setText(s);

        root.addView(tv);
    }

    /**
     * 创建文本 View
     * 
     * @param text
     * @param root
     */
    private void addViewForElementText(String text, ViewGroup root) {
        // Text views have no vertical margins, unlike the other element views.
        TextView tv = new TextView(context);
        tv.setTextSize(15);
        // Whitespace-only text gets a line-spacing multiplier of 1 instead of 1.5, so blank lines
        // take less height.
        if (text.trim().length() == 0) {
            tv.setLineSpacing(0, 1f);
        } else {
            tv.setLineSpacing(0, 1.5f);
        }
        tv.setTextColor(context.getResources().getColor(R.color.dark_gray));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        tv.setLayoutParams(lp);

        // StringUtil.replaceMark runs first, and its output is then scanned for #topic# spans.
        tv.setText(getSpannablContent(StringUtil.replaceMark(text)));
        // LinkMovementMethod is what delivers taps to the ClickableSpans; without it the topics
        // would be colored but not clickable.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        root.addView(tv);
    }

    /**
     * 处理话题
     * 
     * @param line
     * @return
     */
    private SpannableString getSpannablContent(String line) {
        // Builds spans over the text without changing it, and returns the SpannableString.
        final SpannableString spannableString = new SpannableString(line);
        String pattern = "#([^\\s#]+?)#";
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(line);
        // Each match gets three spans over the same range, hashes included: bold italic, opaque
        // blue and a click that opens topic search with the text between the hashes.
        while (m.find()) {
            int start = m.start();
            int end = m.end();
            String s = m.group(1);
            spannableString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD_ITALIC), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(0xff0000ff), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // 添加点击事件
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    JumpUtils.toSearchSubjectResultActivity((Activity) context, s);
                }
            }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * 创建图片View
     * 
     * @param url
     * @param root
     */
    private void addViewForElementImage(final String url, ViewGroup root) {
        // A size is derived from the url when possible; a null result falls back to full width and
        // wrap-content height.
        final int[] wh = UrlUtlis.getWidthAndHeight(url, context);
        final FlagImageView iv = new FlagImageView(context);
        LinearLayout.LayoutParams lp = null;

        if (wh == null) {
            lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        } else {
            lp = new LinearLayout.LayoutParams(wh[0], wh[1]);
        }

        lp.topMargin = defaultMargin;
        lp.bottomMargin = defaultMargin;
        iv.setLayoutParams(lp);

        // Loads a first-frame variant instead of the raw url: the query is dropped and a suffix is
        // added, so "p.jpg?w=1" becomes "p.jpg/GifFirstFrame".
        LoadImageHelper.loadFlagImageWithinCache(context, url.split("\\?")[0] + "/GifFirstFrame", iv, R.drawable.thumbnails_default);

        root.addView(iv);

        // Opens a one-image viewer on the full url, passing the drawable already shown.
        iv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                List<String> list = new ArrayList<>();
                list.add(url);
                ImageViewPagerDialog dialog = new ImageViewPagerDialog(context, list, 0, null, iv.getDrawable());
                dialog.show();
            }
        });
    }

    /**
     * 创建GIF View
     * 
     * @param url
     * @param root
     */
    private void addViewForElementGif(final String url, ViewGroup root,String thumb) {
        // Emoji GIFs, whose url contains "emoji_", are sized by intrinsic width with factor 2;
        // other images are sized by screen width. Both give a {width, height} pair in pixels.
        int[] size = null;
        if (url.contains(".gif") && url.contains("emoji_")) {
            size = StringUtil.getIamgeViewSizeByInstraicWidth(context, url, 2);
        } else {
            size = StringUtil.getIamgeViewSizeByWidth(context, url);
        }
        // The frame stacks the image and a centered progress ring. The image's own margins are
        // added inside the frame's margins.
        final FrameLayout frame = new FrameLayout(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size[0], size[1]);

        lp.topMargin = defaultMargin;
        lp.bottomMargin = defaultMargin;
        root.addView(frame, lp);

        final FlagImageView iv = new FlagImageView(context);
        iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(size[0], size[1]);
        fp.topMargin = defaultMargin;
        fp.bottomMargin = defaultMargin;
        frame.addView(iv, fp);

        // The ring is progressSize dp square, converted to pixels, and starts hidden.
        final DonutProgress progressBar = new DonutProgress(context);

        FrameLayout.LayoutParams pl = new FrameLayout.LayoutParams(DisplayUtil.dp2px(context, progressSize), DisplayUtil.dp2px(context, progressSize));
        pl.gravity = Gravity.CENTER;
        frame.addView(progressBar, pl);

        progressBar.setVisibility(GONE);

        // The thumbnail url, not the GIF itself, is what gets loaded into the view.
        LoadImageHelper.loadFlagImageWithinCache(context,thumb, iv, R.drawable.thumbnails_default);

        if (url.contains(".gif")) {

            // Emoji GIFs return here before a tag or listener is set, so they stay static and
            // ignore taps. Other GIFs get a GIF badge drawn on the view.
            if (url.contains("emoji_")) {
                // 表情只显示 first Frame 的图片，不可点击
                return;
            } else {
                // 显示 gif 标识
                iv.setDrawable(context.getResources().getDrawable(R.drawable.icon_gif));
            }

        }

        // The view is tagged with the full url and opens the one-image viewer on tap; both
        // branches below build the same dialog.
        iv.setTag(url);

        iv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!url.contains(".gif")) {

                    // 查看大图
                    List<String> imgs = new ArrayList<>();
                    imgs.add(url);
                    ImageViewPagerDialog dialog = new ImageViewPagerDialog(context, imgs, 0, null, iv.getDrawable());
                    dialog.show();
                    
                } else {
                    List<String> imgs = new ArrayList<>();
                    imgs.add(url);
                    ImageViewPagerDialog dialog = new ImageViewPagerDialog(context, imgs, 0, null, iv.getDrawable());
                    dialog.show();
                }
            }

        });

    }


    /**
     * 添加 vide View
     * 
     * @param link
     * @param root
     */
    private void addViewForElementVideo(final String link, ViewGroup root) {
        // Video elements are embedded web pages; this WebView is added to webViews below so its
        // lifecycle follows the host.
        WebView webView = new WebView(context);

        webView.setDescendantFocusability(WebView.FOCUS_BEFORE_DESCENDANTS);
        WebSettings settings = webView.getSettings();

        // JavaScript and plugins are enabled, file access is off, and the default text encoding is
        // GBK.
        settings.setPluginState(WebSettings.PluginState.ON);

        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setUseWideViewPort(true);
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(false);
        settings.setDefaultTextEncodingName("GBK");
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);

        // 透明背景
        webView.setBackgroundColor(Color.TRANSPARENT);

        // 网页嵌套的宽度大小
        int[] vSize = StringUtil.getVideoSize(context);
        // vSize is used in pixels for the layout, and s is used in dp for the url parameters. Both
        // are {width, height}.
        int[] s = StringUtil.getVideoDipSize(context);
        LogUtil.i(TAG, link + "&w=" + vSize[0] + "&h=" + vSize[1]);

        // The size is appended with '&', which assumes the link already has a query string.
        webView.loadUrl(link + "&w=" + s[0] + "&h=" + s[1]);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(vSize[0], vSize[1]);
        lp.topMargin = defaultMargin;
        lp.bottomMargin = defaultMargin;

        webView.setLayoutParams(lp);

        JavaScriptInterface jsi = new JavaScriptInterface();
        jsi.setListener(new JSListener() {
            @Override
            public void getContentSize(int width, int height) {

            }
        });

        // Added to the content area and recorded in webViews, so onPause, onResume and onDestory
        // reach it.
        root.addView(webView);
        webViews.add(webView);
    }

    /**
     * 创建投票
     * 
     * @param vote
     * @param root
     */
    private void addViewForElementVote(ElementVote vote, ViewGroup root) {
        // Inflated without a parent and then added to root with root's default params; init()
        // binds its children before initView.
        StandpointPostVoteLayout voteLayout = (StandpointPostVoteLayout) LayoutInflater.from(context).inflate(R.layout.standpoint_post_vote_layout, null);
        voteLayout.init();
        // Without earlier vote logs, the view opens in the mode given by the "multi" string parsed
        // as an int; with logs, it opens in the result state.
        if (vote == null || vote.getLogs() == null || vote.getLogs().size() <= 0) {
            voteLayout.initView(vote, Integer.parseInt(vote.getMulti()));
        } else {
            LogUtil.i(TAG, "投票记录   --- " + vote.getLogs().toString());

            // 已有投票记录，显示结果
            voteLayout.initView(vote, StandpointPostVoteLayout.VoteState.Result.getCode());
        }
        root.addView(voteLayout);
    }

    /**
     * Detaches each WebView from its parent before calling destroy, then clears the list, so later
     * onPause or onResume calls do nothing.
     */
    public void onDestory() {
        for (WebView webView : webViews) {
            if (webView != null) {
                if (webView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) webView.getParent()).removeView(webView);
                }
                webView.destroy();
            }
        }
        webViews.clear();
    }

    /**
     * onPause
     */
    public void onPause() {
    	// Pauses every recorded WebView. Below Honeycomb, onPause is called by reflection, and
    	// reflection failures are printed and skipped.
    	for (WebView webView : webViews) {
            if (webView != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    webView.onPause();
                } else {
                    try {
                        webView.getClass().getMethod("onPause").invoke(webView, (Object[]) null);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * onResume
     */
    public void onResume() {
    	// Resumes every recorded WebView in the same way as onPause, with reflection below
    	// Honeycomb.
    	for (WebView webView : webViews) {
            if (webView != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    webView.onResume();
                } else {
                    try {
                        webView.getClass().getMethod("onResume").invoke(webView, (Object[]) null);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }


    /**
     * Loads the avatar through the image cache helper, with the default head drawable as
     * placeholder.
     */
    private void setAvatar(String url, ImageView imageView) {
        LoadImageHelper.loadFlagImageWithinCache(context, url, imageView, R.drawable.head);
    }

    /**
     * Progress ring size in dp, converted with DisplayUtil.dp2px in addViewForElementGif.
     */
    private int progressSize = 60;
    
    public ImageView getIvAvatar() {
        return ivAvatar;
    }

    /**
     * These setters replace only the stored reference. Listeners were registered in init() on the
     * originally bound views, and the new views get none.
     */
    public void setIvAvatar(ImageView ivAvatar) {
        this.ivAvatar = ivAvatar;
    }

    public TextView getTvName() {
        return tvName;
    }

    public void setTvName(TextView tvName) {
        this.tvName = tvName;
    }

    public TextView getTvTime() {
        return tvTime;
    }

    public void setTvTime(TextView tvTime) {
        this.tvTime = tvTime;
    }

    public TextView getTvReplyCount() {
        return tvReplyCount;
    }

    public void setTvReplyCount(TextView tvReplyCount) {
        this.tvReplyCount = tvReplyCount;
    }

    public TextView getTvIcon() {
        return tvIcon;
    }

    public void setTvIcon(TextView tvIcon) {
        this.tvIcon = tvIcon;
    }

    public TextView getTvFocus() {
        return tvFocus;
    }

    public void setTvFocus(TextView tvFocus) {
        this.tvFocus = tvFocus;
    }

    public TextView getTvReport() {
        return tvReport;
    }

    public void setTvReport(TextView tvReport) {
        this.tvReport = tvReport;
    }

    public ImageView getIvDelete() {
        return ivDelete;
    }

    public void setIvDelete(ImageView ivDelete) {
        this.ivDelete = ivDelete;
    }

    public LinearLayout getLayoutContent() {
        return layoutContent;
    }

    public void setLayoutContent(LinearLayout layoutContent) {
        this.layoutContent = layoutContent;
    }

    public ImageView getIvSupport() {
        return ivSupport;
    }

    /**
     * Accepts a CircleImageView because updateSuppportNum and initView call setBorderColor on it;
     * the getter returns it as a plain ImageView.
     */
    public void setIvSupport(CircleImageView ivSupport) {
        this.ivSupport = ivSupport;
    }

    public ImageView getIvOppose() {
        return ivOppose;
    }

    public void setIvOppose(CircleImageView ivOppose) {
        this.ivOppose = ivOppose;
    }

    public TextView getTvSupportDoc() {
        return tvSupportDoc;
    }

    public void setTvSupportDoc(TextView tvSupportDoc) {
        this.tvSupportDoc = tvSupportDoc;
    }

    public TextView getTvOpposeDoc() {
        return tvOpposeDoc;
    }

    public void setTvOpposeDoc(TextView tvOpposeDoc) {
        this.tvOpposeDoc = tvOpposeDoc;
    }

    public TextView getTvSupportNum() {
        return tvSupportNum;
    }

    public void setTvSupportNum(TextView tvSupportNum) {
        this.tvSupportNum = tvSupportNum;
    }

    public TextView getTvOpposeNum() {
        return tvOpposeNum;
    }

    public void setTvOpposeNum(TextView tvOpposeNum) {
        this.tvOpposeNum = tvOpposeNum;
    }

    /**
     * initView does not assign this field; only setStandpointPost does, so it stays null unless a
     * caller sets it.
     */
    public Post getStandpointPost() {
        return standpointPost;
    }

    public void setStandpointPost(Post standpointPost) {
        this.standpointPost = standpointPost;
    }

    public StandpointTerminalEventListener getEventListener() {
        return eventListener;
    }

    /**
     * Must be set before either order toggle is tapped or called, because those paths do not check
     * for null.
     */
    public void setEventListener(StandpointTerminalEventListener eventListener) {
        this.eventListener = eventListener;
    }

    /**
     * Java Script Inteface
     * This class is used to get the web view size
     *
     */
    public class JavaScriptInterface {
        /**
         * Holds the receiver for sizes reported by page script; the listener is null until
         * setListener is called.
         */
        private JSListener listener;

        /**
         * Callable from page JavaScript once this object is added to a WebView; the WebView bridge
         * calls it off the UI thread. Both values are parsed as ints, so non-numeric text throws
         * NumberFormatException, and a null value skips the call.
         */
        @JavascriptInterface
        public void getContentSize(String width, String height) {
            if (width != null && height != null) {
                int widthS = Integer.parseInt(width);
                int heightS = Integer.parseInt(height);
                if (listener != null) {
                    listener.getContentSize(widthS, heightS);
                }
            }
        }

        public void setListener(JSListener l) {
            listener = l;
        }
    }

    /**
     * Java Script callback
     *
     */
    public interface JSListener {
        /**
         * Gets the page content width and height already parsed to ints by JavaScriptInterface.
         */
        void getContentSize(int width, int height);
    }
}
