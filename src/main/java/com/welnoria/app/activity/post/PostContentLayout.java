/*
 * Renders one forum post as a vertical layout: the author header, a body built from typed content
 * elements, and a bar of management buttons. init looks up the child views by id and routes their
 * clicks to onClick, and then initView fills the views from a Post and appends one view per
 * content element to the content container. The pin, feature, approve and delete buttons send form
 * requests through Ion with the stored token, device id and post id. The isTop and isGood fields
 * and the icons change only when the server returns code 0. Filter, order and report taps go to a
 * PostContentEventListener set by the host. Video elements are WebViews kept in a list, so the
 * host can pause, resume and destroy them with its own lifecycle.
 */
package com.welnoria.app.activity.post;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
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

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.welnoria.app.R;
import com.welnoria.app.activity.association.terminal.AssociationPostsFragment;
import com.welnoria.app.activity.base.BaseFragmentActivity;
import com.welnoria.app.activity.enums.ElementType;
import com.welnoria.app.activity.home.RecommendNewestFragment;
import com.welnoria.app.activity.search.SearchTopicPostFragment;
import com.welnoria.app.activity.ta.PersonalTerminalActivity;
import com.welnoria.app.callback.OnIonProgressCallBack;
import com.welnoria.app.model.DataWrapper;
import com.welnoria.app.model.ElementVote;
import com.welnoria.app.model.Post;
import com.welnoria.app.model.VoteItem;
import com.welnoria.app.util.AccountHelper;
import com.welnoria.app.util.DevUtil;
import com.welnoria.app.util.DisplayUtil;
import com.welnoria.app.util.DynamicHelper;
import com.welnoria.app.util.ImageLoadHelper;
import com.welnoria.app.util.JumpUtil;
import com.welnoria.app.util.WelnoriaActionUtil;
import com.welnoria.app.util.WelnoriaSupportHelper;
import com.welnoria.app.util.StringUtil;
import com.welnoria.app.util.TimeUtil;
import com.welnoria.app.util.ToastUtils;
import com.welnoria.app.util.UrlUtlis;
import com.welnoria.app.widget.CstDialog;
import com.welnoria.app.widget.DonutProgress;
import com.welnoria.app.widget.FlagImageView;
import com.welnoria.app.widget.ImageViewPagerDialog;
import com.welnoria.app.widget.VoteLayout;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * Every child is found with findViewById inside this view, so the children must already be in its
 * hierarchy when init runs. init must also run before initView, because initView writes into the
 * fields that init fills.
 */
public class PostContentLayout extends LinearLayout implements View.OnClickListener {

	private String TAG = "StandpointPostTopLayout";

	private PostContentEventListener eventListener;

	private ImageView ivAvatar;

	private Context context;

	private TextView tvName;

	private TextView tvTime;

	private TextView tvReplyCount;

	private TextView tvIcon;

	private TextView tvFocus;

	private TextView orderPositive;

	private TextView orderOppositive;

	private TextView tvSupportNum;

	private ImageView ivFollowUser;

	private ImageView ivOrderOppositive;

	private ImageView ivOrderPositive;

	private LinearLayout layoutContent;

	private RelativeLayout layoutUpgrade;

	private TextView upgrade;

	private View layoutGoodPost;

	private Post post;

	/**
	 * Id of the displayed post, copied from Post.getId in initView. Each request below sends it as
	 * the id parameter.
	 */
	private int sid;

	/**
	 * Author id. It starts at 0 and is set only when the post has a user, and onIntoPersonalHome
	 * treats 0 as having no profile to open.
	 */
	private int uid = 0;

	private ImageView ivPostDelete;

	private ImageView ivReport;

	private LinearLayout layoutDelete;

	private LinearLayout layoutReport;

	/**
	 * Kept in a field so the dialog's own anonymous listener can dismiss it.
	 */
	private CstDialog dialog;
	/**
	 * 进度条的宽度
	 */
	private final int progressSize = 60;
	/**
	 * Local copies of the featured and pinned state. onManagerViewVisible sets them to true from
	 * the post, the click handlers pass them as the current state, and the request callbacks flip
	 * them only after the server answers with code 0.
	 */
	private boolean isGood;
	private boolean isTop;

	private ImageView ivTop;

	private ImageView ivGood;

	private ImageView ivApprove;

	private LinearLayout layoutTop;

	private LinearLayout layoutGood;

	private LinearLayout layoutApprove;
	/**
	 * Holds each video WebView made by addViewForElementVideo, so onPause, onResume and onDestory
	 * can reach all of them.
	 */
	private List<WebView> webViews = new ArrayList<WebView>();
	/**
	 * 5 dp in pixels, computed in init. It is used as the top and bottom margin for link, image,
	 * gif and video children.
	 */
	private int defaultMargin;

	/**
	 * Stores the context for toasts, dialogs, requests and view creation. No child lookup happens
	 * here; see init.
	 */
	public PostContentLayout(Context context) {
		super(context);
		this.context = context;
	}

	public PostContentLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public void init() {
		// Converts 5 dp to pixels with the screen density. For example, a density of 3.0 gives 15
		// px, and the cast to int drops any fraction.
		defaultMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getContext().getResources().getDisplayMetrics());

		ivAvatar = (ImageView) findViewById(R.id.user_icon);
		tvName = (TextView) findViewById(R.id.user_name);
		tvTime = (TextView) findViewById(R.id.date);
		tvReplyCount = (TextView) findViewById(R.id.standpoint_reply_count);
		tvIcon = (TextView) findViewById(R.id.user_icon_tag);
		layoutContent = (LinearLayout) findViewById(R.id.standpoint_post_content);

		// The view with id layout_top is the featured-post marker that onPostGood and initView
		// show or hide. It is not the pin button's container.
		layoutGoodPost = findViewById(R.id.layout_top);

		layoutUpgrade = (RelativeLayout) findViewById(R.id.layout_upgrade);
		upgrade = (TextView) findViewById(R.id.upgrade);

		tvSupportNum = (TextView) findViewById(R.id.tv_post_approvel_count);

		tvFocus = (TextView) findViewById(R.id.focus_on_user);
		orderPositive = (TextView) findViewById(R.id.comment_order_positive);
		orderOppositive = (TextView) findViewById(R.id.comment_order_oppostiv);

		ivFollowUser = (ImageView) findViewById(R.id.iv_focus_on_user);
		ivOrderOppositive = (ImageView) findViewById(R.id.iv_comment_order_oppostiv);
		ivOrderPositive = (ImageView) findViewById(R.id.iv_comment_order_positive);

		// Listeners are registered only after the lookups above, because registerListener uses
		// those fields.
		registerListener();

		onCraetePostManagerView();
	}

	/**
	 * This view is the listener for every control and sorts the taps by view id in onClick. Each
	 * text label and its icon lead to the same action.
	 */
	private void registerListener() {
		ivAvatar.setOnClickListener(this);
		tvFocus.setOnClickListener(this);
		orderOppositive.setOnClickListener(this);
		orderPositive.setOnClickListener(this);

		tvFocus.setOnClickListener(this);

		ivFollowUser.setOnClickListener(this);
		ivOrderOppositive.setOnClickListener(this);
		ivOrderPositive.setOnClickListener(this);
		upgrade.setOnClickListener(this);
	}

	/**
	 * Looks up the management bar (pin, feature, approve, delete, report) and sends its icon taps
	 * to onClick.
	 */
	private void onCraetePostManagerView() {
		layoutTop = (LinearLayout) findViewById(R.id.layout_post_top);
		layoutGood = (LinearLayout) findViewById(R.id.layout_post_good);
		layoutApprove = (LinearLayout) findViewById(R.id.layout_post_approve);

		layoutDelete = (LinearLayout) findViewById(R.id.layout_post_delete);
		layoutReport = (LinearLayout) findViewById(R.id.layout_post_report);

		ivTop = (ImageView) findViewById(R.id.iv_top);
		ivGood = (ImageView) findViewById(R.id.iv_good);
		ivApprove = (ImageView) findViewById(R.id.iv_approve);
		ivPostDelete = (ImageView) findViewById(R.id.iv_post_delete);
		ivReport = (ImageView) findViewById(R.id.iv_report);

		ivTop.setOnClickListener(this);
		ivGood.setOnClickListener(this);
		ivApprove.setOnClickListener(this);
		ivPostDelete.setOnClickListener(this);
		ivReport.setOnClickListener(this);
	}

	/**
	 * 管理界面可见性
	 * 
	 * @param userType
	 *            0:其他用户, 1:俱乐部管理, 2:本人
	 */
	private void onManagerViewVisible(int userType) {
		// userType 1 (club manager) falls to the default branch and keeps every button. Type 0
		// hides pin, feature and delete and gives report a weight of 2 to take the freed space.
		// Type 2 (the author) hides only pin and feature, so delete stays.
		switch (userType) {
		case 0:
			LinearLayout.LayoutParams params = ((LinearLayout.LayoutParams) layoutReport.getLayoutParams());
			layoutTop.setVisibility(View.GONE);
			layoutGood.setVisibility(View.GONE);
			layoutDelete.setVisibility(View.GONE);
			params.weight = 2f;

			break;
		case 2:
			layoutTop.setVisibility(View.GONE);
			layoutGood.setVisibility(View.GONE);

			break;
		default:
			break;
		}
		// Icons are switched only to their selected state here. A post that is not featured or
		// pinned keeps the icon set in the layout file.
		if (post != null) {
			// 精选
			if (post.getGood() == 1) {
				isGood = true;
				ivGood.setImageResource(R.drawable.icon_cream_selected);
			}

			// 置顶
			if (post.getTop() == 1) {
				isTop = true;
				ivTop.setImageResource(R.drawable.icon_top_selected);

			}

			// 支持
			if (WelnoriaSupportHelper.isSupport(post.getId() + "")) {
				ivApprove.setImageResource(R.drawable.icon_praise_selected);
			}

		}
	}

	@Override
	public void onClick(View v) {
		// Pin and feature pass the current flag so that the request reverses it. Approve sends act
		// 0 from here, so the oppose path of onPostStutide is not reached through this switch.
		switch (v.getId()) {
		case R.id.iv_top:
			onPostTop(isTop);
			break;
		case R.id.iv_good:
			onPostGood(isGood);
			break;
		case R.id.iv_approve:
			onPostStutide(0);
			break;
		case R.id.iv_post_delete:
			onPostDeleteWarnDialog();
			break;
		case R.id.iv_report:
			onPostReport();
			break;
		case R.id.user_icon:
			onIntoPersonalHome();
			break;
		case R.id.upgrade:
			onUpgrade();
			break;

		case R.id.focus_on_user:
		case R.id.iv_focus_on_user:
			onPostCommentFocus(v);
			break;
		case R.id.comment_order_positive:
		case R.id.iv_comment_order_positive:
			onPositiveOrder();
			break;
		case R.id.comment_order_oppostiv:
		case R.id.iv_comment_order_oppostiv:
			onOppositiveOrder();
			break;
		default:
			break;
		}

	}

	/**
	 * Delete needs confirmation: onPostDelete runs only from the dialog's confirm button.
	 */
	private void onPostDeleteWarnDialog() {
		dialog = new CstDialog(context, new CstDialog.CstDialogOnClickListener() {

			@Override
			public void onClickSure() {
				dialog.dismiss();
				onPostDelete();
			}

			@Override
			public void onClickCancel() {
				dialog.dismiss();
			}
		});
		dialog.setTitle("警告");
		dialog.setTitleImitateIos("你确定要删除这个帖子吗？");
		dialog.show();
	}

	private void toPersonalActivity() {
	}

	/**
	 * 操作帖子状态
	 * 
	 * @param setTop
	 *            当前帖子是否置顶,setTop=true:取消置顶，反之设置置顶
	 */
	private void onPostTop(boolean setTop) {
		// act 操作类型(1:设置置顶, 0:取消置顶)
		Ion.with(context).load("https://api.sportsforum.example/bbs/api/topic/setTop").setBodyParameter("token", AccountHelper.readToken(context)).setBodyParameter("udid", DevUtil.getDeviceId(context))
				.setBodyParameter("id", sid + "").setBodyParameter("act", setTop ? "0" : "1").as(new TypeToken<DataWrapper<Post>>() {
				}).setCallback(new FutureCallback<DataWrapper<Post>>() {

					// A network or parse error shows a failure toast. Code 0 flips isTop and swaps
					// the icon, and any other code shows the server's message, or a default text
					// when that message is null. A null wrapper with no exception changes nothing.
					@Override
					public void onCompleted(Exception ex, DataWrapper<Post> wrapper) {
						if (ex != null) {
							ex.printStackTrace();
							ToastUtils.show(context, "操作异常");
						} else if (wrapper != null) {
							if (wrapper.getCode() == 0) {
								// The flip matches the act that was sent. For example, isTop false
								// sends act 1 (pin), and a success then makes isTop true.
								isTop = !isTop;// 取反
								if (isTop)
									ToastUtils.show(context, "置顶成功");
								else {
									ToastUtils.show(context, "取消置顶成功");
								}

								if (isTop)
									ivTop.setImageResource(R.drawable.icon_top_selected);
								else
									ivTop.setImageResource(R.drawable.icon_top_normal);
							} else {
								ToastUtils.show(context, wrapper.getMessage() == null ? "操作异常" : wrapper.getMessage());
							}
						}

					}
				});

	}

	/**
	 * 帖子精选 onPostGood
	 */
	private void onPostGood(boolean setGood) {

		// Works like onPostTop: act 0 removes the featured status when setGood is true, and act 1
		// adds it.
		Ion.with(context).load("https://api.sportsforum.example/bbs/api/topic/setGood").setBodyParameter("token", AccountHelper.readToken(context)).setBodyParameter("udid", DevUtil.getDeviceId(context))
				.setBodyParameter("id", sid + "").setBodyParameter("act", setGood ? "0" : "1").as(new TypeToken<DataWrapper<Post>>() {
				}).setCallback(new FutureCallback<DataWrapper<Post>>() {

					@Override
					public void onCompleted(Exception ex, DataWrapper<Post> wrapper) {
						if (ex != null) {
							ex.printStackTrace();
							ToastUtils.show(context, "操作异常");
						} else if (wrapper != null) {
							if (wrapper.getCode() == 0) {
								// On success the header's featured marker is shown or hidden
								// together with the icon change.
								isGood = !isGood;// 取反
								if (isGood)
									ToastUtils.show(context, "加精成功");
								else
									ToastUtils.show(context, "取消加精成功");

								if (isGood) {
									ivGood.setImageResource(R.drawable.icon_cream_selected);
									layoutGoodPost.setVisibility(View.VISIBLE);
								} else {
									ivGood.setImageResource(R.drawable.icon_cream_normal);
									layoutGoodPost.setVisibility(View.GONE);
								}
							} else {
								ToastUtils.show(context, wrapper.getMessage() == null ? "操作异常" : wrapper.getMessage());
							}
						}

					}
				});
	}

	/**
	 * 帖子举报
	 */
	private void onPostReport() {
		// Shows the report confirmation and notifies the listener at once. The listener call does
		// not wait for the dialog's answer.
		onReportWarn();
		if (eventListener != null)
			eventListener.onUserStandpointReportClick(ivReport);
	}

	/**
	 * The report confirmation dialog, kept in a field so its own listener can dismiss it.
	 */
	private CstDialog warm;

	private void onReportWarn() {
		warm = new CstDialog(context, new CstDialog.CstDialogOnClickListener() {

			@Override
			public void onClickSure() {

				// Passes the string "2" and the post id to the shared report helper, then closes
				// the dialog.
				DynamicHelper.onCommentreport(context, "2", sid + "");

				if (warm != null) {
					warm.dismiss();
				}
			}

			@Override
			public void onClickCancel() {
				if (warm != null) {
					warm.dismiss();
				}
			}
		});
		warm.setTitle("警告");
		warm.setTitleImitateIos("确定举报该帖子吗？");
		warm.show();
	}

	/**
	 * Opens a fixed web page through the action router and also puts that address in the bundle
	 * under key_string.
	 */
	private void onUpgrade() {
		Bundle bundle = new Bundle();
		String url = "http://www.sportsforum.example/";
		bundle.putString("key_string", url);
		WelnoriaActionUtil.jumpWithUrl(context, url, false, bundle);
	}

	/**
	 * Only notifies the listener. The arrow highlight changes when setPostCommentOrderView is
	 * called.
	 */
	public void onPositiveOrder() {
		if (eventListener != null)
			eventListener.onPositvieOrder(orderPositive);
	}

	public void onOppositiveOrder() {
		if (eventListener != null)
			eventListener.onOppositiveOrder(orderOppositive);
	}

	/**
	 * Fills the header from post and builds the body. A null post leaves every view as it was.
	 * Content views are appended to layoutContent, so a second call on the same layout appends the
	 * body again.
	 */
	public void initView(Post post) {
		this.post = post;
		if (post != null) {
			// An anonymous post gets the default avatar and label. uid is not touched, so on a
			// fresh layout it stays 0 and the avatar tap does nothing.
			if (post.getUser() == null) {
				ivAvatar.setImageResource(R.drawable.head_normal);
				tvName.setText("匿名用户");
			} else {
				setAvatar(post.getUser().getHead(), ivAvatar);
				tvName.setText(post.getUser().getNickname());
				uid = post.getUser().getId();
			}

			// getCreate is formatted as a timestamp with the hour. The reply count shows
			// getMaxFloor followed by a label.
			tvTime.setText(TimeUtil.getTimeFromStampWithHour(post.getCreate()));
			tvReplyCount.setText(post.getMaxFloor() + "回帖");
			// The approval count is written as a plain integer because updateSuppportNum parses
			// this text back to add 1.
			tvSupportNum.setText(post.getApproval() + "");

			// sid must be set before the management buttons can be used, since each of their
			// requests sends it.
			this.sid = post.getId();
			checkDeleteViewVisible(uid);
			createContentView(post);

			// The club-manager role takes precedence over authorship. Otherwise the author id is
			// turned into a string and compared with the stored account uid; for example, user 42
			// matches only the stored string "42".
			if (post.getCrole() == 1)// 俱乐部管理
			{
				onManagerViewVisible(1);
			} else {
				if (post.getUser() == null) {
					onManagerViewVisible(0);
				} else if ((post.getUser().getId() + "").equals(AccountHelper.readUid(context))) { // 本人
					onManagerViewVisible(2);

				} else {// 其他
					onManagerViewVisible(0);
				}
			}

			// Shows the featured marker. A post that is not featured leaves the marker as the
			// layout file set it.
			if (post.getGood() == 1) {
				layoutGoodPost.setVisibility(View.VISIBLE);
			}
		}
	}

	private void checkDeleteViewVisible(int uid) {
		String.valueOf(uid).equals(AccountHelper.readUid(context));
	}

	/**
	 * Sends the delete request. On code 0 it leaves the screen through the host's back action and
	 * sets static flags on three list fragments. The cast requires the context to be a
	 * BaseFragmentActivity.
	 */
	private void onPostDelete() {
		Ion.with(context).load("https://api.sportsforum.example/bbs/api/topic/reject").setBodyParameter("id", sid + "").setBodyParameter("token", AccountHelper.readToken(context))
				.setBodyParameter("udid", DevUtil.getDeviceId(context)).asJsonObject().setCallback(new FutureCallback<JsonObject>() {
					@Override
					public void onCompleted(Exception e, JsonObject result) {
						if (e == null) {
							JsonElement code = result.get("code");
							// Any code other than 0 and any exception show the same generic
							// failure toast.
							if (code.getAsInt() == 0) {
								((BaseFragmentActivity) context).onBackPressed();
								// Static flags on other screens' fragments, set so those lists can
								// learn that a post was deleted.
								RecommendNewestFragment.isPostDeleteToRefreshNewestFragment = true;
								AssociationPostsFragment.isPostDeleteToRefresh = true; 
								SearchTopicPostFragment.isDeletePost=true;
							} else {
								ToastUtils.show(context, "操作异常");
							}
						} else {
							ToastUtils.show(context, "操作异常");
						}
					}
				});
	}

	/**
	 * Opens the author's profile with uid passed as a string under key_string, plus position 1 and
	 * a first-load flag. When uid is 0 nothing happens.
	 */
	private void onIntoPersonalHome() {
		// jump to Person Home
		if (uid != 0) {
			Bundle bundle = new Bundle();
			bundle.putInt("transfer_position", 1);
			bundle.putBoolean("transfter_first_load", true);
			bundle.putString("key_string", uid + "");

			JumpUtil.toActivity(context, PersonalTerminalActivity.class, bundle, true, false);
		}

	}

	/**
	 * Highlights or clears the author-only filter toggle. Tapping that toggle here only notifies
	 * the listener, so the visual state changes when this method is called.
	 */
	public void setPostCommentFocusView(boolean isFocus) {
		if (isFocus) {
			ivFollowUser.setImageResource(R.drawable.icon_onlylz_selected);
			tvFocus.setTextColor(getResources().getColor(R.color.app_main));
		} else {
			ivFollowUser.setImageResource(R.drawable.icon_onlylz_normal);
			tvFocus.setTextColor(getResources().getColor(R.color.text_aid));
		}

	}

	/**
	 * Selects one ordering option and clears the other, so after each call exactly one arrow and
	 * one label use the main color.
	 */
	public void setPostCommentOrderView(boolean isOrderPositvie) {
		if (isOrderPositvie) {
			ivOrderPositive.setImageResource(R.drawable.icon_up_selected);
			orderPositive.setTextColor(getResources().getColor(R.color.app_main));
			ivOrderOppositive.setImageResource(R.drawable.icon_down_normal);
			orderOppositive.setTextColor(getResources().getColor(R.color.text_aid));

		} else {
			ivOrderPositive.setImageResource(R.drawable.icon_up_normal);
			orderPositive.setTextColor(getResources().getColor(R.color.text_aid));
			ivOrderOppositive.setImageResource(R.drawable.icon_down_selected);
			orderOppositive.setTextColor(getResources().getColor(R.color.app_main));

		}

	}

	/**
	 * Passes the tapped view, either the label or the icon, on to the listener.
	 */
	private void onPostCommentFocus(View v) {
		if (eventListener != null)
			eventListener.onUserCommnetFocusClick(v);
	}

	private void onPostReply(View v) {
		if (eventListener != null)
			eventListener.onUserStandpointReplyClick(v);
	}

	private void onPostReport(View v) {
		if (eventListener != null)
			eventListener.onUserStandpointReportClick(v);
	}

	/**
	 * 支持，0;反对,1
	 */
	private void onPostStutide(final int act) {

		// Local guard before any request, based on ids stored by WelnoriaSupportHelper. A post can
		// be approved or opposed only once, and one choice blocks the other. An act other than 0
		// or 1 skips both checks.
		if (act == 0) {// 支持

			if (WelnoriaSupportHelper.isSupport(sid + "")) {
				ToastUtils.showWarningToast(context, "只能支持一次");
				return;
			}
			if (WelnoriaSupportHelper.isUnSupport(sid + "")) {
				ToastUtils.showWarningToast(context, "您已经反对过了");
				return;
			}
		} else if (act == 1) {// 反对
			if (WelnoriaSupportHelper.isUnSupport(sid + "")) {
				ToastUtils.showWarningToast(context, "只能反对一次");
				return;
			}
			if (WelnoriaSupportHelper.isSupport(sid + "")) {
				ToastUtils.showWarningToast(context, "您已经支持过了");
				return;
			}
		}

		// Posts act and the post id together with the token and device id.
		Ion.with(context).load("https://api.sportsforum.example/bbs/api/topic/support").setBodyParameter("act", act + "").setBodyParameter("id", sid + "")
				.setBodyParameter("token", AccountHelper.readToken(context)).setBodyParameter("udid", DevUtil.getDeviceId(context)).asJsonObject()
				.setCallback(new FutureCallback<JsonObject>() {

					@Override
					public void onCompleted(Exception e, JsonObject result) {
						// Failures are silent here: an exception or a nonzero code leaves the
						// screen unchanged.
						if (e == null) {
							JsonElement code = result.get("code");
							if (code.getAsInt() == 0) {
								if (act == 0) {
									// The approval is stored on the device first, so the guard
									// above blocks a second tap. Then the count and icon update
									// without reloading the post. An oppose only stores the local
									// state.
									WelnoriaSupportHelper.onSupportSave(sid + "");
									updateSuppportNum();
									ivApprove.setImageResource(R.drawable.icon_praise_selected);
								} else
									WelnoriaSupportHelper.onUnSupportSave(sid + "");
							}
						}
					}
				});
	}

	/**
	 * Adds 1 to the shown count, so 12 becomes 13. parseInt throws NumberFormatException if the
	 * text is not a plain integer.
	 */
	public void updateSuppportNum() {
		tvSupportNum.setText((Integer.parseInt(tvSupportNum.getText().toString()) + 1) + "");
	}

	/**
	 * Walks the content list in order and appends one view per element, so the body keeps the
	 * element order. Each map needs a type string, because equalsIgnoreCase is called on it.
	 */
	private void createContentView(Post standpointPost) {
		List<Map<String, Object>> contents = standpointPost.getContent();
		for (Map<String, Object> map : contents) {
			String type = (String) map.get("type");
			if (type.equalsIgnoreCase(ElementType.TEXT.getKey())) {
				addViewForElementText((String) map.get("text"), layoutContent);
			} else if (type.equalsIgnoreCase(ElementType.IMAGE.getKey())) {
				final String url = (String) map.get("url");
				final String thumb = (String) map.get("thumbUrl");
				// An image whose url contains .gif goes to the gif view, which loads thumbUrl
				// first. Other images load their url directly.
				if (url != null && url.contains(".gif")) {
					addViewForElementGif(url, layoutContent, thumb);
				} else
					addViewForElementImage(url, layoutContent);
			} else if (type.equalsIgnoreCase(ElementType.VIDEO.getKey())) {
				String link = (String) map.get("link");
				addViewForElementVideo(link, layoutContent);
			}

			else if (type.equalsIgnoreCase(ElementType.VOTE.getKey())) {
				ElementVote vote = new ElementVote();
				vote.setName((String) map.get("name"));
				vote.setId((String) map.get("id"));
				vote.setMulti((String) map.get("multi"));
				// Numbers in these untyped maps arrive as Double, as Gson produces for maps of
				// Object. So start, end and count are cast to Double and then narrowed, with a
				// missing value leaving the model's default.
				Double start = (Double) map.get("start");
				Double end = (Double) map.get("end");
				if (start != null)
					vote.setStart(start.longValue());
				if (end != null)
					vote.setEnd(end.longValue());
				List<VoteItem> items = new ArrayList<VoteItem>();
				// The vote must carry an items list, because the loop iterates it directly.
				List<Map<String, Object>> voteitem = (List<Map<String, Object>>) map.get("items");
				for (Map<String, Object> vt : voteitem) {
					VoteItem item = new VoteItem();
					Double count = (Double) vt.get("count");
					if (count != null)
						item.setCount(count.intValue());
					item.setId((String) vt.get("id"));
					item.setImg((String) vt.get("img"));
					item.setName((String) vt.get("name"));
					items.add(item);
				}
				vote.setItems(items);
				List<String> logs = (List<String>) map.get("logs");
				if (logs != null) {
					vote.setLogs(logs);
				}
				// The cast requires vtotal to arrive as a JSON string rather than a number.
				String vtotal = (String) map.get("vtotal");
				vote.setVtotal(vtotal);
				addViewForElementVote(vote, layoutContent);
			} else if (type.equalsIgnoreCase(ElementType.LINK.getKey())) {
				String link = (String) map.get("link");
				String name = (String) map.get("name");
				addViewForElementLink(link, name, layoutContent);
			} else {
				// 未知类型，提示升级
				layoutUpgrade.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * The link is shown as text in the main color. Links with the qiumiaction: scheme go to the
	 * router with no bundle, and other links also pass the link under key_string.
	 */
	private void addViewForElementLink(final String link, String name, ViewGroup root) {
		TextView tv = new TextView(context);
		tv.setTextSize(15);
		tv.setLineSpacing(0, 1.5f);

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.topMargin = defaultMargin;
		lp.bottomMargin = defaultMargin;
		tv.setLayoutParams(lp);
		tv.setText(name);
		tv.setTextColor(getResources().getColor(R.color.app_main));
		tv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (link.startsWith("qiumiaction:")) {
					WelnoriaActionUtil.jumpWithUrl(context, link, false, null);
				} else {
					Bundle bundle = new Bundle();
					bundle.putString("key_string", link);
					WelnoriaActionUtil.jumpWithUrl(context, link, false, bundle);
				}
			}
		});

		root.addView(tv);
	}

	private void addViewForElementUnkown(String s, ViewGroup root) {
		TextView tv = new TextView(context);
		tv.setTextSize(15);
		tv.setLineSpacing(0, 1.5f);

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.topMargin = defaultMargin;
		lp.bottomMargin = defaultMargin;
		tv.setLayoutParams(lp);
		tv.setText(s);

		root.addView(tv);
	}

	/**
	 * Text that is only whitespace gets normal line spacing instead of 1.5, so blank paragraphs
	 * take less height. text must not be null, because trim is called on it.
	 */
	private void addViewForElementText(String text, ViewGroup root) {
		TextView tv = new TextView(context);
		tv.setTextSize(15);
		if (text.trim().length() == 0)
			tv.setLineSpacing(0, 1.0f);
		else
			tv.setLineSpacing(0, 1.5f);
		tv.setTextColor(context.getResources().getColor(R.color.text_main));
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		tv.setLayoutParams(lp);
		// The text goes through replaceMark and is then turned into spans. LinkMovementMethod
		// makes any clickable spans respond to taps.
		tv.setText(StringUtil.getToipicSpannalContent(context, StringUtil.replaceMark(text), null, false));
		tv.setMovementMethod(LinkMovementMethod.getInstance());
		root.addView(tv);
	}

	/**
	 * Sizes the image from the width and height derived from its url when that gives a result.
	 * Otherwise it uses full width and wraps the height.
	 */
	private void addViewForElementImage(final String url, ViewGroup root) {
		int[] wh = UrlUtlis.getWidthAndHeight(url, context);

		final FlagImageView iv = new FlagImageView(context);
		LinearLayout.LayoutParams lp;
		if (wh == null) {
			lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		} else
			lp = new LinearLayout.LayoutParams(wh[0], wh[1]);
		lp.topMargin = defaultMargin;
		lp.bottomMargin = defaultMargin;
		iv.setLayoutParams(lp);
		// Loads the url with its query removed and /GifFirstFrame appended; for example,
		// a/b.jpg?x=1 becomes a/b.jpg/GifFirstFrame. The image is centered while loading and
		// stretched to its bounds when loading completes.
		ImageLoadHelper.loadImageWithinCache(context, url.split("\\?")[0] + "/GifFirstFrame", iv, 0, 0, new OnIonProgressCallBack() {

			@Override
			public void onProgress(long current, long total) {

			}

			@Override
			public void onPrepare(ImageView iv) {
				iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			}

			@Override
			public void onComplete(Exception e, ImageView iv) {
				iv.setScaleType(ImageView.ScaleType.FIT_XY);
			}
		});
		root.addView(iv);
		iv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				List<String> list = new ArrayList<String>();
				list.add(url);
				// The full-screen viewer gets the original url and the drawable currently shown.
				ImageViewPagerDialog dialog = new ImageViewPagerDialog(context, list, 0, null, iv.getDrawable());
				dialog.show();
			}
		});
	}

	/**
	 * Gif urls that contain emoji_ are sized from their intrinsic width at a factor of 2, and
	 * other gifs from the window width. A frame holds the image with a progress ring centered
	 * above it.
	 */
	private void addViewForElementGif(final String url, ViewGroup root, final String thumb) {
		int[] size;
		if (url.contains(".gif") && url.contains("emoji_")) {
			size = StringUtil.getIamgeViewSizeByInstraicWidth(context, url, 2f);
		} else {
			size = StringUtil.getIamgeViewSizeByWindowWidth(context, url);
		}

		FrameLayout frame = new FrameLayout(context);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size[0], size[1]);
		lp.topMargin = defaultMargin;
		lp.bottomMargin = defaultMargin;
		root.addView(frame, lp);

		final FlagImageView iv = new FlagImageView(context);
		iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		FrameLayout.LayoutParams ivfp = new FrameLayout.LayoutParams(size[0], size[1]);
		ivfp.topMargin = defaultMargin;
		ivfp.bottomMargin = defaultMargin;
		frame.addView(iv, ivfp);

		DonutProgress progressBar = new DonutProgress(context);
		// progressSize is in dp, so both sides of the ring are 60 dp converted to pixels.
		FrameLayout.LayoutParams pgfp = new FrameLayout.LayoutParams(DisplayUtil.dp2px(context, progressSize), DisplayUtil.dp2px(context, progressSize));
		pgfp.gravity = Gravity.CENTER;
		frame.addView(progressBar, pgfp);
		// The ring is added hidden, and this method does not show it.
		progressBar.setVisibility(View.GONE);
		// Only the thumbnail is loaded here. The full url reaches the viewer through the tag and
		// the tap handler.
		ImageLoadHelper.loadImageWithinCache(context, thumb, iv, 0, 0, null);
		if (url.contains(".gif")) {
			// 表情图不标记 gif，也不可点击查看
			if (url.contains("emoji_")) {
				// Emoji return before the tag and click listener are set, so tapping them opens no
				// viewer. They also get no gif badge.
				return;
			} else
				iv.setDrawable(context.getResources().getDrawable(R.drawable.icon_tag_gif));
		}
		iv.setTag(url);
		iv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				List<String> imgs = new ArrayList<String>();
				imgs.add(url);
				ImageViewPagerDialog dialog = new ImageViewPagerDialog(context, imgs, 0, null, iv.getDrawable());
				dialog.show();
			}
		});
	}

	/**
	 * Builds a WebView player with JavaScript and plugins enabled and a transparent background.
	 */
	private void addViewForElementVideo(String link, ViewGroup root) {

		WebView webView = new WebView(context);
		webView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
		WebSettings settings = webView.getSettings();
		settings.setPluginState(WebSettings.PluginState.ON);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		settings.setUseWideViewPort(true);
		settings.setJavaScriptEnabled(true);
		settings.setAllowFileAccess(true);
		settings.setDefaultTextEncodingName("GBK");
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setSupportZoom(true);
		webView.setBackgroundColor(Color.TRANSPARENT);

		// vSize sets the view's size on screen, while s is appended to the link as w and h with an
		// &.
		int[] vSize = StringUtil.getVideoSize(context);
		int[] s = StringUtil.getVideoDipSize(context);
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

		root.addView(webView);
		// Registered so the lifecycle methods reach it. onDestory removes and destroys it.
		webViews.add(webView);
	}

	/**
	 * A vote that has ended (current time in ms at or after end) shows results. Otherwise the
	 * multi string is parsed as the state code, so it must be numeric.
	 */
	private void addViewForElementVote(ElementVote vote, ViewGroup root) {
		// Inflated without a parent, and init is called before initView so that its children are
		// bound.
		VoteLayout voteLayout = (VoteLayout) LayoutInflater.from(context).inflate(R.layout.layout_post_vote, null);
		voteLayout.init();
		long end = vote.getEnd();
		long rightNow = Calendar.getInstance().getTimeInMillis();

		if (rightNow >= end) {
			voteLayout.initView(vote, VoteLayout.VoteState.Result.getCode());
		} else
			voteLayout.initView(vote, Integer.parseInt(vote.getMulti()));
		root.addView(voteLayout);
	}

	/**
	 * Bridge for page JavaScript. getContentSize parses both strings to ints and passes them to
	 * the listener. Null arguments are ignored, and text that is not numeric throws
	 * NumberFormatException.
	 */
	public class JavaScriptInterface {
		private JSListener listener;

		@JavascriptInterface
		public void getContentSize(String width, String height) {
			if (width == null || height == null)
				return;
			int widthS = Integer.parseInt(width);
			int heightS = Integer.parseInt(height);
			if (listener != null) {
				listener.getContentSize(widthS, heightS);
			}

		}

		public void setListener(JSListener l) {
			listener = l;
		}
	}

	public interface JSListener {
		public void getContentSize(int width, int height);
	}

	/**
	 * Pauses each video WebView. On API 11 and later it calls onPause directly; older releases
	 * reach the method through reflection and only log any failure.
	 */
	public void onPause() {
		for (final WebView webView : webViews) {
			if (webView == null)
				continue;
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

	/**
	 * Resumes the same WebViews in the same way as onPause, so calls to the two should come in
	 * pairs from the host.
	 */
	public void onResume() {
		for (final WebView webView : webViews) {
			if (webView == null)
				continue;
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

	/**
	 * Detaches each WebView from its parent before destroy, then clears the list, so later pause
	 * or resume calls find nothing to act on.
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

	private void setAvatar(String url, ImageView imageView) {
		ImageLoadHelper.loadImageWithinCache(context, url, imageView, 0, 0, null);
	}

	public ImageView getIvAvatar() {
		return ivAvatar;
	}

	/**
	 * Replacing a view field does not move the listeners that init registered; they stay on the
	 * view found there.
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

	public LinearLayout getLayoutContent() {
		return layoutContent;
	}

	public void setLayoutContent(LinearLayout layoutContent) {
		this.layoutContent = layoutContent;
	}

	public TextView getTvSupportNum() {
		return tvSupportNum;
	}

	public void setTvSupportNum(TextView tvSupportNum) {
		this.tvSupportNum = tvSupportNum;
	}

	public Post getPost() {
		return post;
	}

	/**
	 * Only stores the post. The views change only through initView.
	 */
	public void setPost(Post post) {
		this.post = post;
	}

	public PostContentEventListener getEventListener() {
		return eventListener;
	}

	/**
	 * This listener receives the order, filter and report taps. Without one, those taps do nothing
	 * beyond showing the report dialog.
	 */
	public void setEventListener(PostContentEventListener eventListener) {
		this.eventListener = eventListener;
	}
}
