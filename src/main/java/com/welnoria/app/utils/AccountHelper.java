/*
 * Drives sign-in for phone, Weibo and QQ accounts and keeps the resulting session in private
 * preferences. login either sends phone credentials directly or first gets a third-party user id
 * through ShareSDK. accountLogin then builds the form fields, and onLogin posts them to the auth
 * endpoint. A reply with code 0 stores the account type code and a Base64-encoded token. When the
 * returned user has register equal to 1, updateUserInfo also pushes the nickname, avatar and
 * gender captured in static fields during authorization. Results reach the caller through
 * LoginHandler, and logout removes the stored state.
 */
package com.welnoria.app.utils;

import com.welnoria.app.util.Md5Util;
import com.welnoria.app.util.DevUtil;
import com.welnoria.app.util.LogUtil;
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
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.welnoria.app.main.MApplication;
import com.welnoria.app.R;
import com.welnoria.app.model.DataWrapper;
import com.welnoria.app.model.User;
import com.welnoria.app.personal.login.LoginActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Every member is static, so the preference-backed state, the profile fields and uid are shared
 * across the whole process.
 */
public class AccountHelper {

    /**
     * A separate preference file holds only the display label of the last login, and logout clears
     * it apart from the account file.
     */
    public static final String PREFERENCE_FILE = "login_type";
    public static final String PREFERENCE_KEY_TYPE = "login_type_welnoria";
    private static String TAG = "AccountHelper";

    /**
     * This private preference file holds the account type code and the encoded token, and
     * putString and getString reach it through the application instance.
     */
    private static final String ACCOUNT_FILE = "account";
    private static final String ACCOUNT_KEY_TYPE = "type";
    private static final String ACCOUNT_KEY_TOKEN = "token";

    /**
     * Only the third-party authorization callback fills these, and updateUserInfo reads them
     * later. A phone login leaves whatever an earlier authorization set, or null.
     */
    private static String unickname, uhead, ugender;

    /**
     * Set from the server user id after a login that skips the register path. Nothing in logout
     * resets it.
     */
    public static String uid;

    /**
     * onAuthorize fires just before third-party authorization is requested, onFailure carries a
     * message that can be shown to the user, and onSuccess carries the token.
     */
    public interface LoginHandler {

        public void onAuthorize();

        public void onAuthorizedToLogin();

        public void onFailure(String message);

        public void onSuccess(String token);
    }

    /**
     * Each value is the code sent as the "from" field and stored under the type key, and
     * getLoginAccountType maps it back to a constant.
     */
    public static enum AccountType {
        PHONE("0"), WEIBO("1"), QQ("2");

        private String value;

        private AccountType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Removes the platform authorization for the stored type, then wipes the whole account file
     * and the login-type file. The null check matters because switching on a null enum throws;
     * with no stored type it falls to PHONE, which has no platform to clear.
     */
    public static void logout() {
        AccountType type = getLoginAccountType();
        switch (type != null ? type : AccountType.PHONE) {
            case WEIBO:
                Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
                weibo.removeAccount();
                break;
            case QQ:
                Platform qzone = ShareSDK.getPlatform(QQ.NAME);
                qzone.removeAccount();
                break;
            default:
                break;
        }

        SharedPreferences sf = getPreferences(MApplication.getInstance());
        if (sf != null) {
            sf.edit().clear().commit();
        }
        clearLoginType(MApplication.getInstance());
    }

    /**
     * Returns true only when a token is stored and decodes to a non-empty string.
     */
    public static boolean isLogin() {
        String token = getLoginToken();
        return token != null && !TextUtils.isEmpty(token);
    }

    /**
     * Compares the stored code with each constant's value. A missing or unknown code yields null,
     * so callers must handle null as logout does.
     */
    public static AccountType getLoginAccountType() {
        String value = getString(ACCOUNT_KEY_TYPE, null);
        AccountType type = null;
        if (AccountType.WEIBO.value.equals(value)) {
            type = AccountType.WEIBO;
        } else if (AccountType.QQ.value.equals(value)) {
            type = AccountType.QQ;
        } else if (AccountType.PHONE.value.equals(value)) {
            type = AccountType.PHONE;
        }
        return type;
    }

    /**
     * Reverses saveLoginToken by Base64-decoding the stored text into a string with the platform
     * default charset. Returns null when nothing was saved.
     */
    public static String getLoginToken() {
        String value = getString(ACCOUNT_KEY_TOKEN, null);
        return value != null ? new String(Base64.decode(value, Base64.DEFAULT)) : null;
    }

    /**
     * Stores the token Base64-encoded on one line without padding. A null token leaves any earlier
     * token in place.
     */
    public static void saveLoginToken(String token) {
        if (token != null) {
            String encode = Base64.encodeToString(token.getBytes(), Base64.CRLF
                    | Base64.NO_PADDING | Base64.NO_WRAP);
            putString(ACCOUNT_KEY_TOKEN, encode);
        }
    }

    /**
     * Writes synchronously with commit. A null key, a null value or a missing application instance
     * skips the write silently.
     */
    public static void putString(String key, String value) {
        Context context = MApplication.getInstance();
        SharedPreferences sf = getPreferences(context);
        if (sf != null)
            if (key != null && value != null) {
                SharedPreferences.Editor editor = sf.edit();
                editor.putString(key, value);
                editor.commit();
            }
    }

    /**
     * Returns null rather than defValue when the application instance or the key is null;
     * otherwise it returns the stored value or defValue.
     */
    public static String getString(String key, String defValue) {
        Context context = MApplication.getInstance();
        SharedPreferences sf = getPreferences(context);
        return sf != null ? (key != null ? sf.getString(key, defValue) : null) : null;
    }

    private static SharedPreferences getPreferences(Context context) {
        return context != null ? context.getSharedPreferences(ACCOUNT_FILE, Context.MODE_PRIVATE)
                : null;
    }

    /**
     * 登录
     * 
     * @param context
     * @param type
     * @param loginHandler
     * @param phone
     * @param passwd
     */
    public static void login(final Context context, final AccountType type,
            final LoginHandler loginHandler, final String phone, final String passwd) {
        // If type or context is null, or a phone login lacks a phone or password, this returns
        // without calling any handler method.
        if (type != null && context != null) {
            if (type == AccountType.PHONE) {
                if (phone != null && passwd != null) {
                    accountLogin(context, type, loginHandler, phone, passwd, null);
                }
            } else {
                final Platform platform;
                if (type == AccountType.QQ) {
                    platform = ShareSDK.getPlatform(QQ.NAME);
                } else {
                    platform = ShareSDK.getPlatform(SinaWeibo.NAME);
                }
                // 禁止使用SSO方式授权
                platform.SSOSetting(false);
                // A platform that still holds a valid authorization skips the authorization UI and
                // logs in with its saved user id. On this path the static profile fields are not
                // refreshed.
                if (platform.isValid()) {
                    PlatformDb pf = platform.getDb();
                    String uid = pf.getUserId();
                    accountLogin(context, type, loginHandler, null, null, uid);
                    LogUtil.i(TAG, "*************  授权成功 ***********");
                } else {
                    if (loginHandler != null) {
                        loginHandler.onAuthorize();
                    }
                    // The listener is set before showUser so that the result of that request
                    // reaches it.
                    platform.setPlatformActionListener(new PlatformActionListener() {
                        @Override
                        public void onCancel(Platform platform, int action) {
                            handleLoginFailure(loginHandler, "授权取消");
                        }

                        @Override
                        public void onComplete(Platform platform, int action,
                                HashMap<String, Object> res) {
                            // Only the user-info action continues. Any other completed action is
                            // ignored and leaves the handler without a callback.
                            if (action == Platform.ACTION_USER_INFOR) {
                                PlatformDb platDB = platform.getDb();
                                String uid = platDB.getUserId();
                                LogUtil.i(TAG, "platform ");
                                LogUtil.i(TAG, platDB.toString() + platDB.getUserName());
                                LogUtil.i(TAG, "head " + platDB.getUserIcon());
                                LogUtil.i(TAG, "gender " + platDB.getUserGender());

                                // Kept in static fields so updateUserInfo can send them if the
                                // auth reply marks the user with register equal to 1.
                                unickname = platDB.getUserName();
                                uhead = platDB.getUserIcon();
                                ugender = platDB.getUserGender();
                                accountLogin(context, type, loginHandler, null, null, uid);
                            }
                        }

                        @Override
                        public void onError(Platform platform, int action, Throwable throwable) {
                            handleLoginFailure(loginHandler, "授权失败");
                        }
                    });

                    // Requests the current user's info; the outcome arrives in the listener set
                    // above.
                    platform.showUser(null);

                }
            }
        }
    }

    /**
     * Posts the captured profile with the decoded token and reports success with that token only
     * when the reply code is 0. Gender "m" is sent as 0, and anything else, including null, as 1.
     * A null result without an exception produces no callback.
     */
    private static void updateUserInfo(final Context context, final LoginHandler loginHandler) {
        // 保存用户昵称，头像与性别到服务器
        Ion.with(context).load("https://api.ballfan.example/user/api/account/update").noCache()
                .setBodyParameter("head", uhead).setBodyParameter("nickname", unickname)
                .setBodyParameter("gender", "m".equals(ugender) ? "0" : "1")
                .setBodyParameter("token", getLoginToken()).asJsonObject()
                .setCallback(new FutureCallback<JsonObject>() {

            @Override
            public void onCompleted(Exception e, JsonObject result) {
                // A transport exception is mapped to the generic network failure string.
                if (e != null) {
                    e.printStackTrace();
                    handleLoginFailure(loginHandler,
                            context.getResources().getString(R.string.app_network_failure));
                } else if (result != null) {
                    LogUtil.i(TAG, result.toString());
                    // A reply without a code counts as a network failure. A non-zero code uses the
                    // server message when present and the generic string otherwise.
                    JsonElement code = result.get("code");
                    if (code != null) {
                        int code_int = code.getAsInt();
                        if (code_int == 0) {
                            handleLoginSuccess(loginHandler, getLoginToken());
                        } else {
                            JsonElement message = result.get("message");
                            String failMessage = message != null ? message.getAsString()
                                    : context.getResources().getString(R.string.app_network_failure);
                            handleLoginFailure(loginHandler, failMessage);
                        }
                    } else {
                        handleLoginFailure(loginHandler,
                                context.getResources().getString(R.string.app_network_failure));
                    }
                }
            }
        });

    }

    /**
     * Third-party logins send only "uid". Phone logins send "phone" and Md5Util.sign of the
     * password. Every request adds "from" (the AccountType value) and "udid".
     */
    private static void accountLogin(Context context, AccountType type, LoginHandler loginHandler,
            String phone, String passwd, String uuid) {
        // Ion's setBodyParameters takes multi-valued fields, so each single value is wrapped in
        // its own one-element list below.
        Map<String, List<String>> params = new HashMap<String, List<String>>();

        Map<String, String> map = new HashMap<String, String>();
        if (type != AccountType.PHONE) {
            map.put("uid", uuid);
        } else {
            map.put("phone", phone);
            map.put("passwd", Md5Util.sign(passwd));
        }
        map.put("from", type.getValue());
        map.put("udid", DevUtil.getDeviceId(context));

        // For example, a QQ login produces the fields uid, from=2 and udid, each as a single-item
        // list.
        Set<String> keySet = map.keySet();
        for (String key : keySet) {
            String value = map.get(key);
            List<String> values = new ArrayList<String>(1);
            values.add(value);
            params.put(key, values);
        }
        onLogin(context, type, params, loginHandler);
    }

    /**
     * Posts the fields and parses the reply into DataWrapper<User>. With code 0 and register equal
     * to 1, the token is saved and success waits on updateUserInfo. With code 0 and any other
     * non-null token, the token is saved and reported, uid is set and the label recorded. Code 0
     * with a null user or null token stores only the type code and calls no handler.
     */
    private static void onLogin(final Context context, final AccountType type,
            Map<String, List<String>> params, final LoginHandler loginHandler) {
        Ion.with(context).load("https://api.ballfan.example/user/api/auth").noCache().setBodyParameters(params)
                .as(new TypeToken<DataWrapper<User>>() {
                }).setCallback(new FutureCallback<DataWrapper<User>>() {

                    @Override
                    public void onCompleted(Exception e, DataWrapper<User> result) {
                        if (e != null) {
                            handleLoginFailure(loginHandler,
                                    context.getResources().getString(R.string.app_network_failure));
                        } else if (result != null) {
                            if (result.getCode() == 0) {
                                // Written before the user is examined, so the stored type changes
                                // even when no token follows.
                                putString(ACCOUNT_KEY_TYPE, type.getValue());
                                User user = result.getData();
                                if (user != null && user.getRegister() == 1) {
                                    LogUtil.i(TAG, "token received");
                                    // This must come before updateUserInfo, which reads the token
                                    // back from preferences.
                                    saveLoginToken(user.getToken());
                                    LogUtil.i(TAG, "token saved");
                                    updateUserInfo(context, loginHandler);
                                } else if (user != null && user.getToken() != null)
                                {
                                    saveLoginToken(user.getToken());
                                    // Success is reported before uid and the label are set, so a
                                    // handler that reads uid synchronously sees the previous
                                    // value.
                                    handleLoginSuccess(loginHandler, user.getToken());
                                    uid = user.getId() + "";

                                    // The label stays "" if no type matched. saveLoginType stores
                                    // it and also reports it to UmengEvent.
                                    String platform = "";
                                    if (type == AccountType.QQ) {
                                        platform = "QQ";
                                    } else if (type == AccountType.WEIBO) {
                                        platform = "微博";
                                    } else if (type == AccountType.PHONE) {
                                        platform = "手机";
                                    }
                                    saveLoginType(context, platform);
                                }
                            } else {
                                // A non-zero code forwards the server's message to the handler as
                                // it is.
                                handleLoginFailure(loginHandler, result.getMessage());
                            }
                        }
                    }
                });

    }

    /**
     * Replaces any earlier label in the login-type file with a synchronous commit.
     */
    public static void saveLoginType(Context context, String type) {
        SharedPreferences sp = context.getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(PREFERENCE_KEY_TYPE, type);
        editor.commit();

        UmengEvent.onLoginEvent(context, type);
    }

    /**
     * Empties the whole login-type file, not just the label key.
     */
    public static void clearLoginType(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.commit();
    }

    /**
     * LoginActivity is notified first, and that happens even when the handler is null.
     */
    private static void handleLoginSuccess(LoginHandler loginHandler, String token) {
        LoginActivity.afterLoginSuccess();

        if (loginHandler != null) {
            loginHandler.onSuccess(token);
        }
    }

    /**
     * With a null handler, the failure is dropped without any other effect.
     */
    private static void handleLoginFailure(final LoginHandler loginHandler, String message) {
        if (loginHandler != null) {
            loginHandler.onFailure(message);
        }
    }

    /**
     * Reads a flat JSON reply instead of DataWrapper. With code 0 it stores the type and token,
     * then either runs updateUserInfo when register is 1 or reports success. It never sets uid or
     * the login label.
     */
    @Deprecated
    private static void doLoginRequest(final Context context, final AccountType type,
            Map<String, List<String>> params, final LoginHandler loginHandler) {
        Ion.with(context).load("https://api.ballfan.example/user/api/auth").noCache().setBodyParameters(params)
                .asJsonObject().setCallback(new FutureCallback<JsonObject>() {

                    @Override
                    public void onCompleted(Exception e, JsonObject result) {
                        // Unlike onLogin, this method reports a null result as a network failure.
                        if (e != null || result == null) {
                            handleLoginFailure(loginHandler,
                                    context.getResources().getString(R.string.app_network_failure));

                        } else {
                            LogUtil.i(TAG, result.toString());
                            JsonElement token = result.get("token");
                            JsonElement code = result.get("code");
                            JsonElement register = result.get("register");
                            result.get("nickname");

                            if (code != null) {
                                int code_int = code.getAsInt();
                                if (code_int == 0) {
                                    String token_string = token.getAsString();
                                    putString(ACCOUNT_KEY_TYPE, type.getValue());
                                    saveLoginToken(token_string);

                                    if (register != null && register.getAsInt() == 1) {
                                        updateUserInfo(context, loginHandler);
                                    } else {
                                        handleLoginSuccess(loginHandler, token_string);
                                    }

                                } else {
                                    JsonElement message = result.get("message");
                                    String failMessage = message != null ? message.getAsString()
                                            : context.getResources().getString(R.string.app_network_failure);
                                    handleLoginFailure(loginHandler, failMessage);
                                }
                            } else {
                                handleLoginFailure(loginHandler,
                                        context.getResources().getString(R.string.app_network_failure));
                            }

                        }
                    }
                });
    }

}
