/*
 * Runs the account settings screen. When the user is logged in it shows the avatar and nickname.
 * It builds one row per push setting that SettingUtils fetches from the network, shows and clears
 * the size of Ion's default cache, and routes taps to the feedback, contact, app-store rating,
 * profile-edit or login screens. Logout goes through a confirmation dialog created in onCreate.
 * Confirming passes logoutCallBack to AccountHelper.onLogout, whose hooks remove the ShareSDK
 * account, clear the follow database and login preferences, broadcast WELNORIA_ACTION_LOGOUT and
 * finish the activity. The feedback red dot reads and resets the static
 * UserCenterFragment.hasFeedbackMsg flag.
 */
package com.welnoria.app.activity.user;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.koushikdutta.ion.Ion;
import com.welnoria.app.R;
import com.welnoria.app.activity.base.BaseFragment;
import com.welnoria.app.activity.enums.AccountType;
import com.welnoria.app.main.Constant;
import com.welnoria.app.model.PushSetItem;
import com.welnoria.app.model.User;
import com.welnoria.app.util.AccountHelper;
import com.welnoria.app.util.FollowDBHelper;
import com.welnoria.app.util.ImageLoadHelper;
import com.welnoria.app.util.JumpUtil;
import com.welnoria.app.util.SettingUtils;
import com.welnoria.app.util.ToastUtils;
import com.welnoria.app.widget.CstDialog;
import com.welnoria.app.widget.PushSettingView;

import java.util.ArrayList;
import java.util.List;

public class UserSettingFragment extends BaseFragment implements View.OnClickListener {

	private Button bindWeibo;
	private TextView feedBack;
	private View contactUs;
	private Button logout;
	private View appGrade;
	private TextView weiboNick;
	private TextView version;
	private RelativeLayout clearCache;
	private TextView cacheSize;
	private View rootView;

	private ImageView headIv;
	private TextView nameTv;
	private ImageView ivMore;
	private View layoutMore;

	private CstDialog cstDialog;

	private LoginStateCallback loginStateCallback;
	/**
	 * Action string of the broadcast sent in onLogoutBroadCast; it is public so receivers
	 * elsewhere can match it.
	 */
	public static final String WELNORIA_ACTION_LOGOUT = "WELNORIA_ACTION_LOGOUT";
	/**
	 * Latest push-setting items from the network. Each non-null update replaces the whole list,
	 * and addPushSettingLayout reads it.
	 */
	private List<PushSetItem> setItems = new ArrayList<PushSetItem>();
	private LinearLayout pushLayout;
	private LinearLayout feedbackLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Built once per fragment instance, before any view exists, so onLogout only has to show
		// it. The confirm path dismisses the dialog before starting logout, because logout can
		// finish the activity through onLogoutBroadCast.
		cstDialog = new CstDialog(this.getActivity(), new CstDialog.CstDialogOnClickListener() {

			@Override
			public void onClickSure() {
				cstDialog.dismiss();
				AccountHelper.onLogout(getActivity(), logoutCallBack);

			}

			@Override
			public void onClickCancel() {
				cstDialog.dismiss();

			}
		});
		cstDialog.setTitle("确定要退出登录吗？");
		cstDialog.getWindow().setWindowAnimations(R.style.bottomAnimation);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		Context ctxWithTheme = new ContextThemeWrapper(getActivity(), R.style.Theme_PageIndicatorDefaults);
		inflater.cloneInContext(ctxWithTheme);

		// Inflated with a null parent; the fragment framework attaches the returned view itself.
		View v = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_user_setting, null);

		initView(v);
		return v;
	}

	private void initView(View view) {

		headIv = (ImageView) view.findViewById(R.id.iv_avatar);
		nameTv = (TextView) view.findViewById(R.id.tv_name);

		bindWeibo = (Button) view.findViewById(R.id.setting_fragment_bind_weibo);
		feedBack = (TextView) view.findViewById(R.id.setting_fragment_feedback);
		feedbackLayout = (LinearLayout) view.findViewById(R.id.layout_feedback);
		appGrade = view.findViewById(R.id.setting_fragment_grade);
		contactUs = view.findViewById(R.id.setting_fragment_contact_us);
		logout = (Button) view.findViewById(R.id.setting_fragment_logout);
		weiboNick = (TextView) view.findViewById(R.id.setting_fragment_bind_weibo_nick);

		pushLayout = (LinearLayout) view.findViewById(R.id.setting_fragment_push_layout);
		clearCache = (RelativeLayout) view.findViewById(R.id.setting_fragment_cache_clear);
		cacheSize = (TextView) view.findViewById(R.id.setting_fragment_cache_size);
		version = (TextView) view.findViewById(R.id.setting_fragment_version);
		ivMore = (ImageView) view.findViewById(R.id.iv_more);
		layoutMore = view.findViewById(R.id.setting_fragment_info_more);

		ivMore.setOnClickListener(this);
		layoutMore.setOnClickListener(this);
		bindWeibo.setOnClickListener(this);
		feedBack.setOnClickListener(this);
		appGrade.setOnClickListener(this);
		contactUs.setOnClickListener(this);
		logout.setOnClickListener(this);
		clearCache.setOnClickListener(this);
		feedbackLayout.setOnClickListener(this);
		version.setText(Constant.VERSION_NAME);
		// The red dot is added only while the shared flag is set; onFeeckBack clears both the flag
		// and the drawable.
		if (UserCenterFragment.hasFeedbackMsg) {

			feedBack.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.red_point_instracit_size, 0);

		}

		SettingUtils.updateAllFromNetWork(getActivity(), new SettingUtils.OnUpdateCallback() {

			@Override
			public void onUpdate(List<PushSetItem> items) {
				// A null result leaves the existing rows untouched. addPushSettingLayout also
				// checks getActivity(), since this callback may arrive after the fragment has
				// detached.
				if (items != null) {
					setItems.clear();
					setItems.addAll(items);
					addPushSettingLayout();
				}
			}
		});
		// Posting moves the cache-size read out of initView onto the view's UI-thread queue. The
		// label then shows the formatted byte count of Ion's default cache.
		cacheSize.post(new Runnable() {

			@Override
			public void run() {
				cacheSize.setText(SettingUtils.formatSize(Ion.getDefault(getActivity()).getCache().size()));
			}
		});

	}

	@Override
	public void onResume() {
		// Only a logged-in user refreshes the header. An empty nickname keeps the previous text,
		// and head_normal serves as both placeholder and error image for the avatar.
		if (AccountHelper.isLogin(getActivity())) {
			User user = AccountHelper.getUserInfo(getActivity());
			if (!TextUtils.isEmpty(user.getNickname())) {
				nameTv.setText(user.getNickname());
			}
			ImageLoadHelper.loadImageWithinCache(getActivity(), user.getHead(), headIv, R.drawable.head_normal, R.drawable.head_normal, null);

		
		}

		super.onResume();
	}

	private void addPushSettingLayout() {
		// Every update rebuilds all rows from scratch, so repeated network updates never stack
		// duplicate rows.
		pushLayout.removeAllViews();
		if (getActivity() != null) {
			LayoutInflater inflater = LayoutInflater.from(getActivity());
			int i = 0;
			for (final PushSetItem setItem : setItems) {
				if (setItem != null) {
					PushSettingView view = (PushSettingView) inflater.inflate(R.layout.layout_pust_item, null);
					// i also advances for null entries, so this compares against the position in
					// setItems. With three non-null items, only the row at index 2 hides its
					// divider.
					if (i == setItems.size() - 1) {
						view.setDividerVisibility(false);
					}
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					view.setLayoutParams(lp);
					pushLayout.addView(view);
					view.setUp(setItem);
				}
				i++;
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setting_fragment_info_more:
			onUserInfoChange();
			break;
		case R.id.setting_fragment_bind_weibo:
			onWeiboBinding();
			break;
		case R.id.setting_fragment_cache_clear:
			onCacheClear();
			break;
		case R.id.layout_feedback:
		// Both the feedback text and its surrounding layout open the feedback screen.
		case R.id.setting_fragment_feedback:
			onFeeckBack();
			break;
		case R.id.setting_fragment_grade:
			onGrade();
			break;
		case R.id.setting_fragment_contact_us:
			onContactUs();
			break;
		case R.id.setting_fragment_logout:
			onLogout();
			break;
		default:
			break;
		}
	}

	private void onCacheClear() {
		Ion.getDefault(getActivity()).getCache().clear();
		// The size is read again after clearing so the label shows what the cache holds now.
		cacheSize.setText(SettingUtils.formatSize(Ion.getDefault(getActivity()).getCache().size()));
	}

	private void onWeiboBinding() {

	}

	private void onUserInfoChange() {
		// A logged-in user goes to profile editing; anyone else is sent to login.
		if (AccountHelper.isLogin(getActivity())) {
			JumpUtil.toActivity(this.getActivity(), UserInfoUpdateActivity.class, null, false, false);
		} else {
			JumpUtil.toActivity(this.getActivity(), LoginActivity.class, null, false, false);

		}
	}

	// 退出登录
	private void onLogout() {
		// The guard keeps repeated taps from calling show on a dialog that is already visible.
		if (!cstDialog.isShowing()) {
			cstDialog.show();
		}

	}

	// 联系我们
	private void onContactUs() {
		JumpUtil.toActivity(this.getActivity(), UserContactUsActivity.class, null, false, false);
	}

	private void onGrade() {

		try {
			// The market scheme opens this app's store page. If nothing can handle it, or any
			// other exception occurs, a toast is shown instead.
			Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		} catch (Exception e) {
			ToastUtils.show(getActivity(), "您还没有安装市场应用");
		}

	}

	private void onFeeckBack() {
		// Clearing the static flag first means a later initView will not add the dot back.
		UserCenterFragment.hasFeedbackMsg = false;
		feedBack.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		JumpUtil.toActivity(this.getActivity(), UserFeedBackActivity.class, null, false, false);
	}

	private final int AUTH_FAIL = 1;
	private final int AUTH_CANCEL = 2;

	/**
	 * Hooks that AccountHelper.onLogout calls while logging out after the dialog is confirmed.
	 */
	private AccountHelper.onAccountLogoutCallBack logoutCallBack = new AccountHelper.onAccountLogoutCallBack() {

		@Override
		public void onShareSdkPlatformDBDelete() {
			AccountType type = AccountHelper.getLoginAccountType(getActivity());
			Platform platform;
			// Only QQ, WEIBO and WEIXIN have a ShareSDK authorization removed; any other account
			// type leaves ShareSDK untouched.
			switch (type) {
			case QQ:
				platform = ShareSDK.getPlatform(QQ.NAME);
				platform.removeAccount();
				break;
			case WEIBO:
				platform = ShareSDK.getPlatform(SinaWeibo.NAME);
				platform.removeAccount();
				break;
			case WEIXIN:
				platform = ShareSDK.getPlatform(Wechat.NAME);
				platform.removeAccount();
				break;
			default:
				break;
			}
		}

		@Override
		public void onLogoutBroadCast() {
			// Other screens can listen for WELNORIA_ACTION_LOGOUT to react to the logout. The
			// settings activity is then closed.
			Intent in = new Intent();
			in.setAction(UserSettingFragment.WELNORIA_ACTION_LOGOUT);
			getActivity().sendBroadcast(in);
			getActivity().finish();
		}

		@Override
		public void onDatabaseClear() {
			// Drops locally stored follow data so the next user starts with none.
			FollowDBHelper.clearUserDataBase();
		}

		@Override
		public void onAccountPreferenceClear() {
			AccountHelper.clearLoginInfo(getActivity());
		}
	};
}
