/*
 * Logs a user in either by phone number and password or through Weibo, WeChat or QQ authorisation
 * run by AccountHelper. Both routes end in AccountHelper.onAccountLogin with the same two
 * callbacks: onLoginCallback handles the server reply, and onAccountDataSycnCallback runs the
 * follow-up sync steps. A successful reply triggers those steps in a fixed order, ending with a
 * login broadcast that closes the activity. The waitDialog field is shared. It is created when
 * authorisation starts and dismissed by the error, cancel and login outcome callbacks. Static
 * codes and flags are exposed at class level for use by other classes.
 */
package com.welnoria.app.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformDb;

import com.welnoria.app.R;
import com.welnoria.app.activity.base.BaseFragment;
import com.welnoria.app.activity.enums.AccountType;
import com.welnoria.app.main.MApplication;
import com.welnoria.app.model.DataWrapper;
import com.welnoria.app.model.User;
import com.welnoria.app.util.AccountHelper;
import com.welnoria.app.util.DevUtil;
import com.welnoria.app.util.JumpUtil;
import com.welnoria.app.util.LogUtil;
import com.welnoria.app.util.Md5Util;
import com.welnoria.app.util.StringUtil;
import com.welnoria.app.util.ToastUtils;
import com.welnoria.app.widget.WaitDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 登录
 * 
 */
public class LoginFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * The value text differs from the field name; GoldsFragment registers for this exact value, so
	 * both must stay identical.
	 */
	public static final String WELNORIA_ACTION_LOGIN = "WELNORIA_ACIION_LOGIN";

	private EditText etPhoneNum, etPwd;
	private ImageView ivUserAvator, ivAuthSina, ivAuthQQ, ivAuthWexin;
	private Button btnCommit, btnFindPwd;
	private String TAG = "LoginFragment";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_login, null);
		initView(v);
		return v;
	}

	private void initView(View v) {
		if (v != null) {
			ivUserAvator = (ImageView) v
					.findViewById(R.id.iv_user_login_avatar);
			ivAuthSina = (ImageView) v.findViewById(R.id.iv_user_login_sina);
			ivAuthQQ = (ImageView) v.findViewById(R.id.iv_user_login_qq);
			ivAuthWexin = (ImageView) v.findViewById(R.id.iv_user_login_wexin);
			btnCommit = (Button) v.findViewById(R.id.btn_user_login_commit);
			btnFindPwd = (Button) v.findViewById(R.id.btn_user_login_findpwd);
			etPhoneNum = (EditText) v.findViewById(R.id.et_user_login_phone);
			etPwd = (EditText) v.findViewById(R.id.et_user_login_passwd);

			ivAuthSina.setOnClickListener(this);
			ivAuthQQ.setOnClickListener(this);
			ivAuthWexin.setOnClickListener(this);
			btnCommit.setOnClickListener(this);
			btnFindPwd.setOnClickListener(this);
			ivUserAvator.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		// Third-party icons start platform authorisation with OnAuthCallback. The commit button
		// sends a phone login. Find-password opens RegisterActivity with key_int set to the
		// forget-password type.
		switch (v.getId()) {
		case R.id.iv_user_login_sina:
			AccountHelper.onAuthLogin(getActivity(), AccountType.WEIBO,
					OnAuthCallback);
			break;
		case R.id.iv_user_login_wexin:
			AccountHelper.onAuthLogin(getActivity(), AccountType.WEIXIN,
					OnAuthCallback);
			break;
		case R.id.iv_user_login_qq:
			AccountHelper.onAuthLogin(getActivity(), AccountType.QQ,
					OnAuthCallback);
			break;
		case R.id.btn_user_login_commit:
			onCommit(etPhoneNum.getText().toString(), etPwd.getText()
					.toString());
			break;
		case R.id.btn_user_login_findpwd:
			Bundle bundle = new Bundle();
			bundle.putInt("key_int", RegisterFragment.TYPE_FORGET_PWD);
			JumpUtil.toActivity(getActivity(), RegisterActivity.class, bundle,
					true, false);
			break;

		default:
			break;
		}
	}

	/**
	 * 登录确认
	 * 
	 * @param phoneNum
	 * @param pwd
	 */
	private void onCommit(String phoneNum, String pwd) {
		// Blank or whitespace-only input stops with a toast; a phone value of three spaces trims
		// to length 0. Values that pass are sent untrimmed.
		if (phoneNum == null || phoneNum.trim().length() == 0) {
			ToastUtils.show(getActivity(), "还没输入账号吧");
			return;
		}
		if (pwd == null || pwd.trim().length() == 0) {
			ToastUtils.show(getActivity(), "还没输入密码吧");
			return;
		}
		// Each parameter is a one-element list under its key; the password is sent only as the
		// output of Md5Util.sign, not as typed.
		Map<String, List<String>> params = new HashMap<String, List<String>>();
		List<String> phone = new ArrayList<String>();
		phone.add(phoneNum);
		params.put("phone", phone);

		List<String> passwd = new ArrayList<String>();
		passwd.add(Md5Util.sign(pwd));
		params.put("passwd", passwd);

		List<String> udid = new ArrayList<String>();
		udid.add(DevUtil.getDeviceId(getActivity()));
		params.put("udid", udid);

		List<String> from = new ArrayList<String>();
		from.add(AccountType.PHONE.value);
		params.put("from", from);
		// The phone route passes null for the platform response and platform, which the
		// third-party route fills in.
		AccountHelper.onAccountLogin(getActivity(), AccountType.PHONE,
				onLoginCallback, params, onAccountDataSycnCallback, null, null);
	}

	private Handler authHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CODE_AUTH_FAILD:

				break;
			case CODE_AUTH_SUCCESS:

				break;
			case CODE_AUTH_CANCEL:

				break;
			default:
				break;
			}
		}
	};

	private Handler loginHandler = new Handler() {
		public void handleMessage(Message msg) {
		}
	};

	// 第三方登录回调
	private AccountHelper.OnAuthCallback OnAuthCallback = new AccountHelper.OnAuthCallback() {

		@Override
		public void onAuthorizePrepare() {
			// The dialog is kept in the field so the later auth and login callbacks can dismiss
			// it.
			waitDialog = new WaitDialog(getActivity(), false, true);
			waitDialog.show("正在认证");
		}

		@Override
		public void onAuthorizeSuccess(Platform platform, int action,
				HashMap<String, Object> res, AccountType accountType) {
			PlatformDb db = platform.getDb();
			// Without a platform database no login request is sent.
			if (db != null) {
				Map<String, String> kvs = new HashMap<String, String>();
				kvs.put("udid", DevUtil.getDeviceId(getActivity()));
				kvs.put("from", accountType.value);
				// WeChat logins are keyed by the unionid stored by the platform; other platforms
				// use the platform user id.
				if (accountType == AccountType.WEIXIN) {// 微信取unionid
					kvs.put("uid", db.get("unionid"));
				} else {
					kvs.put("uid", db.getUserId());
				}

				AccountHelper.onAccountLogin(getActivity(), accountType,
						onLoginCallback, StringUtil.buildParam(kvs),
						onAccountDataSycnCallback, res, platform);
			}
		
		}

		@Override
		public void onAuthorizeError(Platform platform, int action, Throwable throwable) {
			if (waitDialog != null)
				waitDialog.dismiss();
			if (throwable != null) {
				throwable.printStackTrace();
			}
		}

		@Override
		public void onAuthorizeCancel(Platform platform, int action) {
			if (waitDialog != null)
				waitDialog.dismiss();
		}

	};

	// 登录接口返回
	private AccountHelper.OnLoginCallback onLoginCallback = new AccountHelper.OnLoginCallback() {
		@Override
		public void onLoginPrepare(AccountType type) {
		}
		
		@Override
		public void onLoginSuccess(DataWrapper<User> rtn,
				AccountHelper.OnAccountDataSycnCallback callBack) {
			// Sync runs only for a response code of 0 with a non-null user whose register value is
			// 0; any other reply just dismisses the dialog.
			if (rtn != null && rtn.getCode() == 0) {
				User user = rtn.getData();
				if(user == null){
					return;	//为避免空指针
				}
				if (user.getRegister() == 0) {
					if (callBack != null) {
						LogUtil.i(TAG," *********** onLoginSuccess ************");
						// The order is: fetch info, register the device, save the account, sync
						// followed posts, users and associations, fetch push settings, then
						// broadcast. The broadcast goes last because it finishes the activity.
						// Every step receives a null handler.
						callBack.onUserInfoGet(rtn, null);
						callBack.onDevRegister(rtn, null);
						callBack.onAccountInfoSave(rtn, null);// 账号资料保存
						callBack.onFollowPostSyn(rtn, null);// 关注帖子同步
						callBack.onFolloUserSyn(rtn, null);// 关注用户同步
						callBack.onFollowAssocaitionSyn(rtn, null);
						callBack.onSpAsyn(rtn, null);
						callBack.onLoginBroadCast();// 广播
					}
				}
			}
			if (waitDialog != null)
				waitDialog.dismiss();
		}

		@Override
		public void onLoginException(Exception ex) {
			if (waitDialog != null)
				waitDialog.dismiss();
			// Shows the exception's message when an exception is given; a null exception gets a
			// generic login-failure toast.
			if (ex != null) {
				ex.printStackTrace();
				ToastUtils.show(getActivity(), ex.getMessage());
				return;
			} else
				ToastUtils.show(getActivity(), "登陆异常");
		}

		@Override
		public void onLoginCancel(AccountType type) {
			if (waitDialog != null)
				waitDialog.dismiss();
		}

		@Override
		public void onLoginError(int errCode, String errMsg) {
			if (waitDialog != null)
				waitDialog.dismiss();
			// A null error message is replaced by an empty string before the toast.
			ToastUtils.show(getActivity(), errMsg == null ? "" : errMsg);
		}

	};

	// 登录后资料同步
	private AccountHelper.OnAccountDataSycnCallback onAccountDataSycnCallback = new AccountHelper.OnAccountDataSycnCallback() {

		@Override
		public void onDevRegister(DataWrapper<User> rtn, Handler targetHandler) {
			if (rtn != null) {
				// Device registration is done by AccountHelper.onJushInit using the application
				// context, which stays valid after this activity finishes.
				AccountHelper.onJushInit(MApplication.context);
			}
		}

		@Override
		public void onAccountInfoSave(DataWrapper<User> rtn,
				Handler targetHandler) {
			if (rtn != null) {
				AccountHelper.saveUserInfo(MApplication.context, rtn.getData());
			}
		}

		@Override
		public void onFollowPostSyn(DataWrapper<User> rtn, Handler targetHandler) {
			LogUtil.i(TAG, "onCollectAsyn ");
			if (rtn != null) {
				AccountHelper.onAccountFollowPostsRequest(MApplication.context,
						targetHandler);
			}

		}

		@Override
		public void onFolloUserSyn(DataWrapper<User> rtn, Handler targetHandler) {
			LogUtil.i(TAG, "onFocusAsyn ");
			if (rtn != null) {
				AccountHelper.onAccountFollowUserRequest(MApplication.context,
						targetHandler);
			}
		}

		@Override
		public void onLoginBroadCast() {
			LogUtil.i(TAG, "Login ....  ");
			// Sends the action GoldsFragment listens for, making it refresh its list, then closes
			// the login screen.
			Intent intent = new Intent(WELNORIA_ACTION_LOGIN);
			getActivity().sendBroadcast(intent);

			getActivity().finish();
		}

		@Override
		public void onUserInfoGet(DataWrapper<User> rtn, Handler targetHandler) {
			LogUtil.i(TAG, "onUserInfoGet ");
			if (rtn != null) {
				AccountHelper.onAccountInfoGet(MApplication.context,
						targetHandler);
			}
		}

		@Override
		public void onUnReadMessageSyn(DataWrapper<User> rtn,
				Handler targetHandler) {

		}

		@Override
		public void onSpAsyn(DataWrapper<User> rtn, Handler targetHandler) {
			LogUtil.i(TAG, "onSpAsyn ");

			if (rtn != null) {
				AccountHelper.onAccountPushSettingReqest(MApplication.context,
						targetHandler);
			}

		}

		@Override
		public void onFollowAssocaitionSyn(DataWrapper<User> rtn,
				Handler targetHandler) {
			LogUtil.i(TAG, "onFollowAssocaitionSyn ");

			if (rtn != null) {
				AccountHelper.onAccountFollowAssociationRequest(
						MApplication.context, targetHandler);
			}
		}

	};

	/**
	 * 获取用户信息 CODE_USER_INFO_GET
	 */
	public static final int CODE_USER_INFO_GET = 512;

	/**
	 * 网络获取关注的帖子列表 CODE_USER_FOLLOW_POST
	 */
	public static final int CODE_USER_FOLLOW_POST = 513;
	/**
	 * These static flags are shared by every instance; the shown code only initialises them to
	 * false.
	 */
	public static boolean isFollowPostGet = false;

	/**
	 * 网络获取关注俱乐部列表 CODE_USER_FOLLOW_ASSOCIATION
	 */
	public static final int CODE_USER_FOLLOW_ASSOCIATION = 514;
	public static boolean isFollowAssociationGet = false;

	/**
	 * 网络获取关注的用户列表 CODE_USER_FOLLOW_FRINDS
	 */
	public static final int CODE_USER_FOLLOW_FRINDS = 515;
	public static boolean isFollowFriendGet = false;

	/**
	 * 网络获取用户的推送设置 CODE_USER_PUSH_SETTING
	 */
	public static final int CODE_USER_PUSH_SETTING = 516;
	public static boolean isPushSettingGet = false;

	/**
	 * 用户信息是否获取成功 isInfoGet
	 */
	public static boolean isInfoGet = false;

	/**
	 * 认证成功 CODE_AUTH_SUCCESS
	 */
	public static final int CODE_AUTH_SUCCESS = 528;

	/**
	 * 认证失败 CODE_AUTH_FAILD
	 */
	public static final int CODE_AUTH_FAILD = 529;

	/**
	 * 认证取消 CODE_AUTH_CANCEL
	 */
	public static final int CODE_AUTH_CANCEL = 530;

	/**
	 * Shared by both callback objects and null until authorisation starts, hence the null checks
	 * before each dismiss.
	 */
	private WaitDialog waitDialog;
}
