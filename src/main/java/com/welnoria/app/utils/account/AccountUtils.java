/*
 * Stores the signed-in account in a private "account" SharedPreferences file and runs the login
 * flow against the backend. login() sends phone logins straight to accountLogin. For QQ or Weibo
 * it first gets a ShareSDK user id, either from an existing valid authorization or from a profile
 * request whose listener carries on. accountLogin builds the form parameters and doLoginRequest
 * posts them; on code 0 it saves the type code and a Base64-encoded token. If the server says it
 * also registered the user, updateUserInfo uploads the profile fields kept in static fields before
 * success is reported, and logout drops both the platform authorization and every stored
 * preference.
 */
package com.welnoria.app.utils.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.welnoria.app.main.MApplication;
import com.welnoria.app.R;
import com.welnoria.app.util.DevUtil;
import com.welnoria.app.util.LogUtil;
import com.welnoria.app.util.Md5Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 用户账号操作
 * 
 */
public class AccountUtils {

	/**
	 * Third-party user id copied from the platform profile in the login listener; accountLogin's
	 * own uid parameter shadows it.
	 */
	public static String uid;
	/**
	 * The head, gender and nickname fields are filled only in the profile listener, and
	 * updateUserInfo reads them after a registering login.
	 */
	private static String uhead;
	private static String ugender;
	private static String unickname;
	/**
	 * Preference file name plus the two keys it holds: the Base64 token and the account type code.
	 */
	private static final String ACCOUNT_FILE = "account";
	private static final String ACCOUNT_KEY_TOKEN = "token";
	private static final String ACCOUNT_KEY_TYPE = "type";

	/**
	 * Each value is the code written under the type key and sent as the "from" parameter, e.g. QQ
	 * is sent as "2".
	 */
	public enum AccountType {
		PHONE("0"), WEIBO("1"), QQ("2");
		private String value;

		AccountType(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}

	/**
	 * 登录监听器
	 */
	public interface LoginHandler {

		/** 登录成功 */
		void onSuccess(String token);

		/** 登录失败 */
		void onFailure(String msg);

		/** 第三方登录授权 */
		void onAuthorize();

		/** 第三方授权登陆 */
		void onAuthorizedToLogin();
	}

	private AccountUtils() {
	}

	/**
	 * 退出
	 */
	public static void logout() {
		// The type is read before the preferences are cleared, since clearing removes it.
		AccountType type = getLoginAccountType();
		if (type != null) {
			switch (type) {
			case QQ:
				Platform p2 = ShareSDK.getPlatform(QQ.NAME);
				p2.removeAccount();
				break;
			case WEIBO:
				Platform p = ShareSDK.getPlatform(SinaWeibo.NAME);
				p.removeAccount();
				break;
			default:
				break;
			}
		}
		// Clearing drops both token and type, so isLogin() is false afterwards.
		SharedPreferences sp = getPreferences(MApplication.getInstance());
		if (sp != null) {
			sp.edit().clear().commit();
		}
	}

	/**
	 * 是否登录
	 * 
	 * @return
	 */
	public static boolean isLogin() {
		String token = getLoginToken();
		return token != null && !TextUtils.isEmpty(token);
	}

	/**
	 * 获得onePiece最近登录账号类型
	 * 
	 * @return
	 */
	public static AccountType getLoginAccountType() {
		// A missing or unknown stored code gives null, e.g. "2" maps to QQ but "5" maps to
		// nothing.
		String type = getString(ACCOUNT_KEY_TYPE, null);
		AccountType at = null;
		if (AccountType.WEIBO.value.equals(type)) {
			at = AccountType.WEIBO;
		} else if (AccountType.QQ.value.equals(type)) {
			at = AccountType.QQ;
		} else if (AccountType.PHONE.value.equals(type)) {
			at = AccountType.PHONE;
		}
		return at;
	}

	/**
	 * 获得onePiece最近登录帐号
	 * 
	 * @return
	 */
	public static String getLoginToken() {
		// The stored value is Base64, so it is decoded back to the token text before being
		// returned.
		String token = getString(ACCOUNT_KEY_TOKEN, null);
		return token != null ? new String(Base64.decode(token,
				Base64.DEFAULT)) : null;
	}

	private static void saveLoginToken(String token) {
		if (token != null) {
			// A null token is ignored, so any previously stored token stays in place.
			String encodeToken = Base64.encodeToString(token.getBytes(),
					Base64.NO_PADDING | Base64.NO_WRAP | Base64.CRLF);
			putString(ACCOUNT_KEY_TOKEN, encodeToken);
		}
	}

	/**
	 * 存储onePiece用户相关信息
	 * 
	 * @param key
	 * @param value
	 */
	public static void putString(String key, String value) {
		MApplication mApp = MApplication.getInstance();
		SharedPreferences sp = getPreferences(mApp);
		// A null key or value is skipped silently, so this method cannot remove an entry.
		if (sp != null && key != null && value != null) {
			SharedPreferences.Editor editor = sp.edit();
			editor.putString(key, value);
			editor.commit();
		}
	}

	/**
	 * 获得onePiece用户所存储的信息
	 * 
	 * @param key
	 * @param defValue
	 * @return
	 */
	public static String getString(String key, String defValue) {
		MApplication mApp = MApplication.getInstance();
		SharedPreferences sp = getPreferences(mApp);
		// Returns null, not defValue, when the preferences or key are unavailable.
		return (sp != null && key != null) ? sp.getString(key, defValue) : null;
	}

	/**
	 * A null context yields null, which every caller here checks before use.
	 */
	private static SharedPreferences getPreferences(Context context) {
		return context != null ? context.getSharedPreferences(ACCOUNT_FILE,
				Context.MODE_PRIVATE) : null;
	}

	/**
	 * 用户登录请求
	 * 
	 * @param context
	 * @param accountType
	 * @param loginHandler
	 * @param phone
	 * @param passwd
	 */
	public static void login(final Context context,
			final AccountType accountType, final LoginHandler loginHandler,
			final String phone, final String passwd) {
		// Missing input returns without calling the handler, so the caller gets no callback.
		if (accountType == null || context == null) {
			return;
		}
		if (accountType == AccountType.PHONE) {
			if (phone == null || passwd == null) {
				return;
			}
			AccountUtils.accountLogin(context, accountType, loginHandler,
					phone, passwd, null);
		} else {

			// Any non-phone type other than QQ is treated as Weibo.
			Platform p = null;
			if (accountType == AccountType.QQ) {
				p = ShareSDK.getPlatform(QQ.NAME);
			} else {
				p = ShareSDK.getPlatform(SinaWeibo.NAME);
			}
			p.SSOSetting(false);
			// An already valid authorization reuses its stored user id and skips the profile
			// request.
			if (p.isValid()) {
				String userId = p.getDb().getUserId();
				AccountUtils.accountLogin(context, accountType, loginHandler,
						null, null, userId);
			} else {
				if (loginHandler != null) {
					// onAuthorize fires before the listener is set and the profile request starts.
					loginHandler.onAuthorize();
				}
				// The listener must be in place before showUser, since the result arrives only
				// through it.
				p.setPlatformActionListener(new PlatformActionListener() {

					@Override
					public void onComplete(Platform platform, int action,
							HashMap<String, Object> res) {
						// 8: 获取用户信息完成
						if (action == Platform.ACTION_USER_INFOR) {
							PlatformDb platDB = platform.getDb();
							uid = platDB.getUserId();
							unickname = platDB.getUserName();
							uhead = platDB.getUserIcon();
							ugender = platDB.getUserGender();
							LogUtil.i("MAO", uid);
							LogUtil.i("MAO", unickname);
							LogUtil.i("MAO", uhead);
							LogUtil.i("MAO", ugender);
							AccountUtils.accountLogin(context, accountType,
									loginHandler, null, null, uid);
						}
					}

					@Override
					public void onError(Platform platform, int action, Throwable throwable) {
						// Authorization errors and cancels both end the flow through onFailure,
						// each with its own message.
						AccountUtils.handleLoginFailure(loginHandler, "授权失败");
					}

					@Override
					public void onCancel(Platform platform, int action) {
						AccountUtils.handleLoginFailure(loginHandler, "授权取消");
					}
				});
				// Starts the profile request for the current user; its outcome comes back through
				// the listener above.
				p.showUser(null);
			}
		}
	}

	/**
	 * UID 第三方登陆 注册后上传昵称、头像和性别
	 * 
	 * @param context
	 * @param loginHandler
	 */
	private static void updateUserInfo(final Context context,
			final LoginHandler loginHandler) {
		// Sends the saved profile fields with the decoded stored token. Code 0 reports success
		// with that token, another code reports the server message or the network failure string,
		// and a missing code or transport error reports the network failure string.
		Ion.with(context)
				.load("https://api.sportsapp.example/api/update.jsp").noCache()
				.setBodyParameter("head", uhead)
				.setBodyParameter("nickname", unickname)
				.setBodyParameter("gender", ugender)
				.setBodyParameter("token", getLoginToken()).asJsonObject()
				.setCallback(new FutureCallback<JsonObject>() {

					@Override
					public void onCompleted(Exception e, JsonObject result) {
						// A transport error or an empty body is reported as a network failure.
						if (e != null || result == null) {
							AccountUtils.handleLoginFailure(
									loginHandler,
									context.getResources().getString(
											R.string.app_network_failure));
							return;
						}
						JsonElement codeElem = result.get("code");
						if (codeElem != null) {
							int code = codeElem.getAsInt();
							if (code == 0) {
								AccountUtils.handleLoginSuccess(loginHandler,
										AccountUtils.getLoginToken());
								return;
							}
							JsonElement messageElem = result.get("message");
							final String message = messageElem != null ? messageElem.getAsString()
									: context.getResources().getString(R.string.app_network_failure);
							handleLoginFailure(loginHandler, message);
						} else {
							AccountUtils.handleLoginFailure(
									loginHandler,
									context.getResources().getString(
											R.string.app_network_failure));
							return;
						}
					}
				});
	}

	/**
	 * 帐号登录
	 * 
	 * @param context
	 * @param accountType
	 * @param loginHandler
	 * @param phone
	 * @param passwd
	 * @param uid
	 */
	private static void accountLogin(final Context context,
			final AccountType accountType, final LoginHandler loginHandler,
			String phone, String passwd, String uid) {
		// Ion's setBodyParameters takes a list per key, so each single value is wrapped below.
		Map<String, List<String>> bodyParams = new HashMap<String, List<String>>();
		Map<String, String> params = new HashMap<String, String>();
		// Third-party logins send only the uid. Phone logins send the phone and the password
		// passed through Md5Util.sign rather than the raw text.
		if (accountType != AccountType.PHONE) {
			params.put("uid", uid);
		} else {
			params.put("phone", phone);
			params.put("passwd", Md5Util.sign(passwd));
		}
		// For example, a QQ login sends from "2" together with the device id from DevUtil.
		params.put("from", accountType.getValue());
		params.put("udid", DevUtil.getDeviceId(context));
		Set<String> keys = params.keySet();
		for (String key : keys) {
			String value = params.get(key);
			List<String> vs = new ArrayList<String>(1);
			vs.add(value);
			bodyParams.put(key, vs);
		}
		doLoginRequest(context, accountType, bodyParams, loginHandler);
	}

	/**
	 * 请求登录后台
	 * 
	 * @param context
	 * @param accountType
	 * @param bodyParams
	 * @param loginHandler
	 */
	private static void doLoginRequest(final Context context,
			final AccountType accountType,
			Map<String, List<String>> bodyParams, final LoginHandler loginHandler) {
		// Posts the form to the auth endpoint and parses the reply as JSON on Ion's callback.
		Ion.with(context).load("https://api.sportsapp.example/api/auth.jsp").noCache()
				.setBodyParameters(bodyParams).asJsonObject()
				.setCallback(new FutureCallback<JsonObject>() {

					@Override
					public void onCompleted(Exception e, JsonObject result) {
						if (e != null || result == null) {
							AccountUtils.handleLoginFailure(
									loginHandler,
									context.getResources().getString(
											R.string.app_network_failure));
							return;
						}
						JsonElement tokenElem = result.get("token");
						JsonElement codeElem = result.get("code");
						JsonElement register = result.get("register");// 1 表示登陆的同时系统为用户进行了注册
						if (codeElem != null) {
							int code = codeElem.getAsInt();
							if (code == 0) {
								// Type and token are saved before updateUserInfo runs because it
								// reads the token back through getLoginToken.
								String token = tokenElem.getAsString();
								AccountUtils.putString(ACCOUNT_KEY_TYPE,
										accountType.getValue());
								AccountUtils.saveLoginToken(token);
								// After a registration, updateUserInfo sends the final success or
								// failure; otherwise success is reported here with the raw token.
								if (register != null && register.getAsInt() == 1) {
									updateUserInfo(context, loginHandler);
								} else {
									AccountUtils.handleLoginSuccess(
											loginHandler, token);
								}
								return;
							}
							// A non-zero code reports the server's message, or the network failure
							// string when no message is present.
							JsonElement messageElem = result.get("message");
							final String message = messageElem != null ? messageElem.getAsString()
									: context.getResources().getString(R.string.app_network_failure);
							handleLoginFailure(loginHandler, message);
						} else {
							AccountUtils.handleLoginFailure(
									loginHandler,
									context.getResources().getString(
											R.string.app_network_failure));
							return;
						}
					}
				});
	}

	/**
	 * Both dispatch helpers accept a null handler, so callers may pass none.
	 */
	private static void handleLoginSuccess(LoginHandler handler, String token) {
		if (handler != null) {
			handler.onSuccess(token);
		}
	}

	private static void handleLoginFailure(LoginHandler handler, String msg) {
		if (handler != null) {
			handler.onFailure(msg);
		}
	}

}
