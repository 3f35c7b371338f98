package com.welnoria.app.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.welnoria.app.activity.enums.AccountType;
import com.welnoria.app.activity.user.LoginFragment;
import com.welnoria.app.model.Association;
import com.welnoria.app.model.DataListWrapper;
import com.welnoria.app.model.DataWrapper;
import com.welnoria.app.model.Post;
import com.welnoria.app.model.User;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The logged-in account of version C. The token, user id, login type and the user (as JSON) are
 * kept in the preference file "welnoria_file_account"; a stored token means logged in. Login goes
 * through /user/api/auth; after it the caller's OnAccountDataSycnCallback steps pull the user's
 * info, follows and push settings into the local tables.
 */
public class AccountHelper {

	private static final String TAG = "AccountHelper";

	private static final String HOST = "http://api.fanball.example";
	private static final String URL_AUTH = HOST + "/user/api/auth";
	private static final String URL_ACCOUNT_UPDATE = HOST + "/user/api/account/update";
	private static final String URL_MY_INFO = HOST + "/user/api/user/myInfo";
	private static final String URL_FOLLOW_POSTS = HOST + "/user/api/favor/list";
	private static final String URL_FOLLOW_USERS = HOST + "/user/api/friend/list";
	private static final String URL_FOLLOW_ASSOCIATIONS = HOST + "/bbs/api/club/my";
	/** The follow lists are synced whole, so one large page is asked for. */
	private static final String SYNC_PAGE_SIZE = "1000";

	private static final String ACCOUNT_FILE = "welnoria_file_account";
	private static final String KEY_TOKEN = "token";
	private static final String KEY_UID = "uid";
	private static final String KEY_TYPE = "type";
	private static final String KEY_USER = "user";
	private static final String KEY_UNREAD_AT_ME = "unread_at_me";
	private static final String KEY_UNREAD_COMMENT = "unread_comment";
	private static final String KEY_UNREAD_IM = "unread_im";
	private static final String KEY_UNREAD_SYS = "unread_sys";

	/** 当前用户的金币数，由金币页和经验提示更新 */
	public static int gold = 0;

	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	/** 第三方授权回调 */
	public interface OnAuthCallback {
		public void onAuthorizePrepare();

		public void onAuthorizeSuccess(Platform platform, int action, HashMap<String, Object> res,
				AccountType accountType);

		public void onAuthorizeError(Platform platform, int action, Throwable throwable);

		public void onAuthorizeCancel(Platform platform, int action);
	}

	/** 登录接口回调 */
	public interface OnLoginCallback {
		public void onLoginPrepare(AccountType type);

		public void onLoginSuccess(DataWrapper<User> rtn, OnAccountDataSycnCallback callBack);

		public void onLoginException(Exception ex);

		public void onLoginCancel(AccountType type);

		public void onLoginError(int errCode, String errMsg);
	}

	/** 登录后的资料同步步骤 */
	public interface OnAccountDataSycnCallback {
		public void onDevRegister(DataWrapper<User> rtn, Handler targetHandler);

		public void onAccountInfoSave(DataWrapper<User> rtn, Handler targetHandler);

		public void onFollowPostSyn(DataWrapper<User> rtn, Handler targetHandler);

		public void onFolloUserSyn(DataWrapper<User> rtn, Handler targetHandler);

		public void onLoginBroadCast();

		public void onUserInfoGet(DataWrapper<User> rtn, Handler targetHandler);

		public void onUnReadMessageSyn(DataWrapper<User> rtn, Handler targetHandler);

		public void onSpAsyn(DataWrapper<User> rtn, Handler targetHandler);

		public void onFollowAssocaitionSyn(DataWrapper<User> rtn, Handler targetHandler);
	}

	/** 退出登录的步骤，按声明顺序执行 */
	public interface onAccountLogoutCallBack {
		public void onShareSdkPlatformDBDelete();

		public void onDatabaseClear();

		public void onAccountPreferenceClear();

		public void onLogoutBroadCast();
	}

	// ------------------------------------------------------------ stored account

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(ACCOUNT_FILE, Context.MODE_PRIVATE);
	}

	/**
	 * The stored token, or null when logged out or context is null.
	 */
	public static String readToken(Context context) {
		return context == null ? null : getPreferences(context).getString(KEY_TOKEN, null);
	}

	/**
	 * The logged-in user's id as text, or null when logged out.
	 */
	public static String readUid(Context context) {
		return context == null ? null : getPreferences(context).getString(KEY_UID, null);
	}

	public static boolean isLogin(Context context) {
		String token = readToken(context);
		return token != null && token.length() > 0;
	}

	/**
	 * How the user logged in. PHONE when nothing (or an unknown value) is stored.
	 */
	public static AccountType getLoginAccountType(Context context) {
		String value = context == null ? null : getPreferences(context).getString(KEY_TYPE, null);
		for (AccountType type : AccountType.values()) {
			if (type.value.equals(value)) {
				return type;
			}
		}
		return AccountType.PHONE;
	}

	/**
	 * Stores the user as JSON; getUserInfo returns it. Token and uid are kept apart (set at login).
	 */
	public static void saveUserInfo(Context context, User user) {
		if (context == null || user == null) {
			return;
		}
		getPreferences(context).edit().putString(KEY_USER, new Gson().toJson(user)).commit();
	}

	/**
	 * The stored user; an empty User when none is stored, so callers can read fields directly.
	 */
	public static User getUserInfo(Context context) {
		String json = context == null ? null : getPreferences(context).getString(KEY_USER, null);
		User user = null;
		if (json != null) {
			try {
				user = new Gson().fromJson(json, User.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return user != null ? user : new User();
	}

	/**
	 * Removes token, uid, login type, user and unread counts, and resets gold.
	 */
	public static void clearLoginInfo(Context context) {
		if (context != null) {
			getPreferences(context).edit().clear().commit();
		}
		gold = 0;
	}

	public static int readUnreadAtMe(Context context) {
		return readInt(context, KEY_UNREAD_AT_ME);
	}

	public static int readUnreadComment(Context context) {
		return readInt(context, KEY_UNREAD_COMMENT);
	}

	public static int readUnreadIM(Context context) {
		return readInt(context, KEY_UNREAD_IM);
	}

	public static int readUnreadSys(Context context) {
		return readInt(context, KEY_UNREAD_SYS);
	}

	private static int readInt(Context context, String key) {
		return context == null ? 0 : getPreferences(context).getInt(key, 0);
	}

	private static void saveAccount(Context context, AccountType type, String token, User user) {
		SharedPreferences.Editor editor = getPreferences(context).edit();
		editor.putString(KEY_TYPE, type.value);
		editor.putString(KEY_TOKEN, token);
		editor.putString(KEY_UID, String.valueOf(user.getId()));
		editor.commit();
	}

	// ------------------------------------------------------------ push / device

	/**
	 * Registers this device (udid, token and JPush registration id) with the server, so pushes
	 * reach the current account. Run at start and again after each login.
	 */
	public static void onJushInit(Context context) {
		if (context == null) {
			return;
		}
		LogUtil.i(TAG, "jpush registration id " + JPushInterface.getRegistrationID(context));
		InitUtil.registerDevice(context);
	}

	// ------------------------------------------------------------ login

	/**
	 * Authorizes with the platform of the given type (Weibo, QQ or WeChat) and reports the result
	 * on the main thread. An already authorized platform reports success at once, without res.
	 */
	public static void onAuthLogin(Activity activity, final AccountType type, final OnAuthCallback callback) {
		final Platform platform;
		switch (type) {
		case WEIBO:
			platform = ShareSDK.getPlatform(SinaWeibo.NAME);
			break;
		case QQ:
			platform = ShareSDK.getPlatform(QQ.NAME);
			break;
		case WEIXIN:
			platform = ShareSDK.getPlatform(Wechat.NAME);
			break;
		default:
			return;
		}
		if (platform == null) {
			return;
		}
		if (callback != null) {
			callback.onAuthorizePrepare();
		}
		if (platform.isValid()) {
			if (callback != null) {
				callback.onAuthorizeSuccess(platform, Platform.ACTION_USER_INFOR, null, type);
			}
			return;
		}
		if (type != AccountType.WEIXIN) {
			// 微博和QQ使用网页授权；微信只能通过客户端授权
			platform.SSOSetting(false);
		}
		platform.setPlatformActionListener(new PlatformActionListener() {

			@Override
			public void onComplete(final Platform p, final int action, final HashMap<String, Object> res) {
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (callback != null) {
							callback.onAuthorizeSuccess(p, action, res, type);
						}
					}
				});
			}

			@Override
			public void onError(final Platform p, final int action, final Throwable throwable) {
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (callback != null) {
							callback.onAuthorizeError(p, action, throwable);
						}
					}
				});
			}

			@Override
			public void onCancel(final Platform p, final int action) {
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (callback != null) {
							callback.onAuthorizeCancel(p, action);
						}
					}
				});
			}
		});
		// 授权并获取用户资料
		platform.showUser(null);
	}

	/**
	 * Logs in with the given body parameters (phone/passwd or the platform uid, plus from and
	 * udid). On code 0 the token, uid and login type are stored before onLoginSuccess. A user the
	 * server has just created from a platform login (register 1) first gets the platform's
	 * nickname, avatar and gender sent to the server, then is logged in again, which brings the
	 * normal (register 0) answer.
	 */
	public static void onAccountLogin(final Activity activity, final AccountType type,
			final OnLoginCallback loginCallback, final Map<String, List<String>> params,
			final OnAccountDataSycnCallback sycnCallback, final HashMap<String, Object> res,
			final Platform platform) {
		if (activity == null || type == null) {
			return;
		}
		if (loginCallback != null) {
			loginCallback.onLoginPrepare(type);
		}
		final Context context = activity.getApplicationContext();
		Ion.with(context).load(URL_AUTH).noCache()
				.setBodyParameters(params)
				.asJsonObject()
				.setCallback(new FutureCallback<JsonObject>() {

					@Override
					public void onCompleted(Exception e, JsonObject json) {
						DataWrapper<User> result = null;
						if (e == null && json != null) {
							try {
								result = new Gson().fromJson(json, new TypeToken<DataWrapper<User>>() {
								}.getType());
							} catch (Exception parseException) {
								e = parseException;
							}
						}
						if (e != null || result == null) {
							if (loginCallback != null) {
								loginCallback.onLoginException(e);
							}
							return;
						}
						if (result.getCode() != 0) {
							if (loginCallback != null) {
								loginCallback.onLoginError(result.getCode(), result.getMessage());
							}
							return;
						}
						User user = result.getData();
						String token = readDataString(json, KEY_TOKEN);
						if (user == null || token == null) {
							if (loginCallback != null) {
								loginCallback.onLoginError(result.getCode(), "登陆异常");
							}
							return;
						}
						saveAccount(context, type, token, user);
						LogUtil.i(TAG, "login ok, register " + user.getRegister());
						if (user.getRegister() == 1 && platform != null) {
							onPlatformProfileUpload(context, platform, new Runnable() {
								@Override
								public void run() {
									onAccountLogin(activity, type, loginCallback, params, sycnCallback, null, null);
								}
							});
						} else if (loginCallback != null) {
							loginCallback.onLoginSuccess(result, sycnCallback);
						}
					}
				});
	}

	/**
	 * A string field of the answer's "data" object, e.g. the token of {"code":0,"data":{"token":
	 * "abc"}}; null when absent.
	 */
	private static String readDataString(JsonObject json, String key) {
		JsonElement data = json.get("data");
		if (data == null || !data.isJsonObject()) {
			return null;
		}
		JsonElement value = data.getAsJsonObject().get(key);
		return value == null || value.isJsonNull() ? null : value.getAsString();
	}

	/**
	 * Sends the platform profile (nickname, avatar, gender "0" male / "1" otherwise) for the
	 * stored token, then runs next whatever the answer.
	 */
	private static void onPlatformProfileUpload(Context context, Platform platform, final Runnable next) {
		PlatformDb db = platform.getDb();
		String nickname = db != null ? db.getUserName() : null;
		String head = db != null ? db.getUserIcon() : null;
		String gender = db != null && "m".equals(db.getUserGender()) ? "0" : "1";
		Ion.with(context).load(URL_ACCOUNT_UPDATE).noCache()
				.setBodyParameter("token", readToken(context))
				.setBodyParameter("nickname", nickname == null ? "" : nickname)
				.setBodyParameter("head", head == null ? "" : head)
				.setBodyParameter("gender", gender)
				.asString()
				.setCallback(new FutureCallback<String>() {
					@Override
					public void onCompleted(Exception e, String result) {
						if (e != null) {
							e.printStackTrace();
						}
						next.run();
					}
				});
	}

	// ------------------------------------------------------------ data sync after login

	/**
	 * Fetches the user's own info and stores it; sets LoginFragment.isInfoGet and sends
	 * CODE_USER_INFO_GET to targetHandler (may be null) on success.
	 */
	public static void onAccountInfoGet(final Context context, final Handler targetHandler) {
		Ion.with(context).load(URL_MY_INFO).noCache()
				.setBodyParameter("token", readToken(context))
				.setBodyParameter("udid", DevUtil.getDeviceId(context))
				.as(new TypeToken<DataWrapper<User>>() {
				}).setCallback(new FutureCallback<DataWrapper<User>>() {
					@Override
					public void onCompleted(Exception e, DataWrapper<User> result) {
						if (e != null) {
							e.printStackTrace();
							return;
						}
						if (result != null && result.getCode() == 0 && result.getData() != null) {
							saveUserInfo(context, result.getData());
							LoginFragment.isInfoGet = true;
							sendMessage(targetHandler, LoginFragment.CODE_USER_INFO_GET);
						}
					}
				});
	}

	/**
	 * Replaces the local followed-post table with the server's list.
	 */
	public static void onAccountFollowPostsRequest(Context context, final Handler targetHandler) {
		Ion.with(context).load(URL_FOLLOW_POSTS).noCache()
				.setBodyParameter("token", readToken(context))
				.setBodyParameter("udid", DevUtil.getDeviceId(context))
				.setBodyParameter("pageSize", SYNC_PAGE_SIZE)
				.as(new TypeToken<DataListWrapper<Post>>() {
				}).setCallback(new FutureCallback<DataListWrapper<Post>>() {
					@Override
					public void onCompleted(Exception e, DataListWrapper<Post> result) {
						if (e != null) {
							e.printStackTrace();
							return;
						}
						if (result != null && result.getCode() == 0) {
							FollowDBHelper.clearFollowPostTable();
							FollowDBHelper.saveFollowPosts(result.getData());
							LoginFragment.isFollowPostGet = true;
							sendMessage(targetHandler, LoginFragment.CODE_USER_FOLLOW_POST);
						}
					}
				});
	}

	/**
	 * Replaces the local followed-user table with the server's friend list.
	 */
	public static void onAccountFollowUserRequest(Context context, final Handler targetHandler) {
		Ion.with(context).load(URL_FOLLOW_USERS).noCache()
				.setBodyParameter("token", readToken(context))
				.setBodyParameter("udid", DevUtil.getDeviceId(context))
				.setBodyParameter("pageSize", SYNC_PAGE_SIZE)
				.as(new TypeToken<DataListWrapper<User>>() {
				}).setCallback(new FutureCallback<DataListWrapper<User>>() {
					@Override
					public void onCompleted(Exception e, DataListWrapper<User> result) {
						if (e != null) {
							e.printStackTrace();
							return;
						}
						if (result != null && result.getCode() == 0) {
							FollowDBHelper.clearFollowUserTable();
							FollowDBHelper.saveFollowUser(result.getData());
							LoginFragment.isFollowFriendGet = true;
							sendMessage(targetHandler, LoginFragment.CODE_USER_FOLLOW_FRINDS);
						}
					}
				});
	}

	/**
	 * Replaces the local joined-club table with the server's list.
	 */
	public static void onAccountFollowAssociationRequest(Context context, final Handler targetHandler) {
		Ion.with(context).load(URL_FOLLOW_ASSOCIATIONS).noCache()
				.setBodyParameter("token", readToken(context))
				.setBodyParameter("udid", DevUtil.getDeviceId(context))
				.setBodyParameter("pageSize", SYNC_PAGE_SIZE)
				.as(new TypeToken<DataListWrapper<Association>>() {
				}).setCallback(new FutureCallback<DataListWrapper<Association>>() {
					@Override
					public void onCompleted(Exception e, DataListWrapper<Association> result) {
						if (e != null) {
							e.printStackTrace();
							return;
						}
						if (result != null && result.getCode() == 0) {
							FollowDBHelper.clearFollowAssociationTable();
							FollowDBHelper.saveFollowAssociation(result.getData());
							LoginFragment.isFollowAssociationGet = true;
							sendMessage(targetHandler, LoginFragment.CODE_USER_FOLLOW_ASSOCIATION);
						}
					}
				});
	}

	/**
	 * Reloads the push settings from the server into the local table.
	 */
	public static void onAccountPushSettingReqest(Context context, final Handler targetHandler) {
		SettingUtils.updateAllFromNetWork(context, new SettingUtils.OnUpdateCallback() {
			@Override
			public void onUpdate(List<com.welnoria.app.model.PushSetItem> items) {
				LoginFragment.isPushSettingGet = true;
				sendMessage(targetHandler, LoginFragment.CODE_USER_PUSH_SETTING);
			}
		});
	}

	private static void sendMessage(Handler handler, int what) {
		if (handler != null) {
			handler.sendEmptyMessage(what);
		}
	}

	// ------------------------------------------------------------ logout

	/**
	 * Runs the logout steps in order: platform authorization removal (while the login type is
	 * still stored), local follow tables, account preferences, then the broadcast.
	 */
	public static void onLogout(Activity activity, onAccountLogoutCallBack callBack) {
		if (callBack != null) {
			callBack.onShareSdkPlatformDBDelete();
			callBack.onDatabaseClear();
			callBack.onAccountPreferenceClear();
		}
		gold = 0;
		if (callBack != null) {
			callBack.onLogoutBroadCast();
		}
	}
}
