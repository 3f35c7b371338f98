/*
 * Builds the settings screen: Weibo binding, a list of push-notification switches, feedback, app
 * rating, contact, logout and an image-cache size with a clear button. onCreate prepares the
 * logout confirmation dialog, and onCreateView inflates the layout once, then wires views, rows
 * and listeners in a fixed order. Push rows are first built from locally stored settings, then
 * rebuilt whenever SettingUtils delivers a fresh list from the network. All clicks go to the
 * single onClick, which dispatches on the view id. onResume and onPause bracket the page for
 * MobclickAgent analytics.
 */
package com.welnoria.app.personal.setting;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.koushikdutta.ion.Ion;
import com.welnoria.app.main.MApplication;
import com.welnoria.app.R;
import com.welnoria.app.base.BaseFragment;
import com.welnoria.app.main.Constant;
import com.welnoria.app.model.PushSetItem;
import com.welnoria.app.personal.login.LoginActivity;
import com.welnoria.app.utils.AccountHelper;
import com.welnoria.app.utils.JumpUtils;
import com.welnoria.app.util.LogUtil;
import com.welnoria.app.utils.SettingUtils;
import com.welnoria.app.utils.ToastUtils;
import com.welnoria.app.widget.CstDialog;
import com.welnoria.app.widget.personal.PushSettingView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Keeps one inflated rootView for the fragment's lifetime, so widgets and push rows survive view
 * re-creation.
 */
public class SettingFragment extends BaseFragment implements View.OnClickListener {
    private String TAG = "SettingFragment";
    private View rootView;
    private Button bindWeibo;
    private View feedBack, appGrade, contactUs;
    private Button logout;
    private TextView weiboNick;
    private CstDialog cstDialog;
    private LoginStateCallback loginStateCallback;
    private LinearLayout pushLayout;
    /**
     * Working copy of push settings that addPushSettingLayout renders; it is first filled from
     * local storage and then replaced by network results.
     */
    private List<PushSetItem> setItems = new ArrayList<PushSetItem>();

    private Button clearCache;

    private TextView cacheSize, version;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog is built once per fragment, so the logout button only shows or hides it
        // instead of creating new dialogs.
        cstDialog = new CstDialog(getActivity(),
                new CstDialog.CstDialogOnClickListener() {

                    @Override
                    public void onClickSure() {
                        cstDialog.dismiss();
                        // Logs out before finishing so the caller receiving RESULT_OK sees the
                        // logged-out state; the settings are then reloaded from the network with
                        // no callback, since this screen is closing.
                        AccountHelper.logout();
                        getActivity().setResult(Activity.RESULT_OK);
                        cstDialog.cancel();
                        JumpUtils.finishActivity(getActivity());
                        SettingUtils.updateAllFromNetWork(null);
                        LoginActivity.afterLoginSuccess();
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
        // On later calls the cached view may still be attached to the previous container, so it is
        // detached first; otherwise the new container's addView would throw because the child
        // already has a parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.setting_fragment, container,
                    false);
            // initView must run first: the row builder, listeners and status update all use the
            // fields it assigns.
            initView(rootView);

            List<PushSetItem> temp = SettingUtils.getPushSettings();
            LogUtil.i(TAG, "数据库设置 "+(temp == null ? 0 : temp.size()));
            // A null result from local storage leaves the list empty, so no rows are shown until
            // the network update arrives.
            if (temp != null) {
                setItems.addAll(temp);
            }
            addPushSettingLayout();
            addListener();
            updateViewStatus();
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    private void addPushSettingLayout() {
        LogUtil.i(TAG, "child count "+pushLayout.getChildCount());
        // Clearing first makes the method safe to call repeatedly, as the network callback does,
        // without duplicating rows.
        pushLayout.removeAllViews();
        // Rows need an Activity context to inflate; if the fragment is detached the layout is left
        // empty.
        if (getActivity() != null) {
            PushSettingView view;

            LayoutInflater inflater = LayoutInflater.from(getActivity());
            // i counts every entry, nulls included, so only the entry at index size()-1 hides its
            // divider; with three items the third (i == 2) has none, and if that last entry is
            // null no row hides it.
            int i = 0;
            LogUtil.i(TAG, "推送设置 "+setItems.toString());
            for (PushSetItem setItem : setItems) {
                LogUtil.i(TAG, "child count "+(childCounter++));
                if (setItem != null) {
                    view = (PushSettingView) inflater.inflate(
                            R.layout.push_setting_item, null);
                    if (i == setItems.size() - 1) {
                        view.setDividerVisibility(false);
                    }
                    LayoutParams lp = new LayoutParams(
                            LayoutParams.MATCH_PARENT,
                            LayoutParams.WRAP_CONTENT);
                    view.setLayoutParams(lp);
                    pushLayout.addView(view);
                    // setUp runs after addView, so the row is already attached when it binds its
                    // item.
                    view.setUp(setItem);
                }
                i++;
            }
        }
    }

    /**
     * Static, so the logged count keeps growing across every instance and rebuild; it is never
     * reset.
     */
    static int childCounter = 0;
    private void addListener() {
        bindWeibo.setOnClickListener(this);
        feedBack.setOnClickListener(this);
        appGrade.setOnClickListener(this);
        contactUs.setOnClickListener(this);
        logout.setOnClickListener(this);
        clearCache.setOnClickListener(this);

        // Starts a network refresh as soon as listeners are wired; a null list leaves the current
        // rows untouched, and a non-null list replaces them fully and rebuilds the layout.
        SettingUtils.updateAllFromNetWork(new SettingUtils.OnUpdateCallback() {
            @Override
            public void onUpdate(List<PushSetItem> newItems) {
                if (newItems != null) {
                    setItems.clear();
                    setItems.addAll(newItems);
                    addPushSettingLayout();
                }
            }
        });
    }

    private void initView(View view) {
        bindWeibo = (Button) view.findViewById(R.id.setting_fragment_bind_weibo);
        feedBack = view.findViewById(R.id.setting_fragment_feedback);
        appGrade = view.findViewById(R.id.setting_fragment_grade);
        contactUs = view.findViewById(R.id.setting_fragment_contact_us);
        logout = (Button) view.findViewById(R.id.setting_fragment_logout);
        weiboNick = (TextView) view.findViewById(R.id.setting_fragment_bind_weibo_nick);
        pushLayout = (LinearLayout) view.findViewById(R.id.setting_fragment_push_layout);
        clearCache = (Button) view.findViewById(R.id.setting_fragment_cache_clear);
        cacheSize = (TextView) view.findViewById(R.id.setting_fragment_cache_size);
        version = (TextView) view.findViewById(R.id.setting_fragment_version);
        version.setText(MApplication.versionName);

        // Posting defers the cache-size lookup until the view's message queue runs it, after
        // inflation completes, and keeps it on the UI thread where setText is allowed.
        cacheSize.post(new Runnable() {
            @Override
            public void run() {
                LogUtil.i(TAG, "自定义图片保存目录 : " + Constant.IMAGE_PATH);
                LogUtil.i(TAG, "程序默认缓存路径（Ion缓存路径用的程序默认缓存路径下的Ion）  : " + getActivity().getCacheDir().getAbsolutePath());
                cacheSize.setText(SettingUtils.formatSize(Ion.getDefault(getActivity()).getCache().size()));
            }
        });

    }

    private void updateViewStatus() {
        // The logout button is shown only for a logged-in user, and the bind button is hidden when
        // that login itself came through Weibo.
        if (AccountHelper.isLogin()) {
            logout.setVisibility(View.VISIBLE);
            if (AccountHelper.getLoginAccountType() == AccountHelper.AccountType.WEIBO) {
                bindWeibo.setVisibility(View.GONE);
            }
        } else {
            logout.setVisibility(View.GONE);
        }

        final Platform weibo = ShareSDK.getPlatform(getActivity(),
                SinaWeibo.NAME);
        // A valid platform means a stored Weibo authorization exists, so the button offers
        // unbinding in gray; otherwise it offers binding in the main color.
        if (weibo.isValid()) {
            bindWeibo.setTextColor(getResources().getColor(R.color.gray));
            bindWeibo.setText("解绑");
        } else {
            bindWeibo.setTextColor(getResources().getColor(R.color.app_mian));
            bindWeibo.setText("绑定");
        }

        updateWeiboText();
    }
    private final int AUTH_FAIL = 1;
    private final int AUTH_CANCEL = 2;
    /**
     * Created on the thread that builds the fragment, so the binding-failure and cancel toasts run
     * there rather than on the SDK's callback thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case AUTH_FAIL:
                    ToastUtils.showWarningToast(getActivity(), "绑定失败");
                    break;
                case AUTH_CANCEL:
                    ToastUtils.showWarningToast(getActivity(), "取消绑定");
                    break;
            }
        }
    };

    /**
     * Shows the stored Weibo user name only while authorization is valid; a missing database or
     * null name both become an empty label.
     */
    private void updateWeiboText() {
        final Platform weibo = ShareSDK.getPlatform(getActivity(),
                SinaWeibo.NAME);
        String nickName = "";
        if (weibo != null && weibo.isValid()) {
            PlatformDb db = weibo.getDb();
            if(db != null)
            nickName = db.getUserName();
        } else {
            nickName = "";
        }
        weiboNick.setText(nickName == null ? "" : nickName);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.setting_fragment_bind_weibo) {

            final Platform weibo = ShareSDK.getPlatform(getActivity(),
                    SinaWeibo.NAME);
            // Unbinding removes the stored account, so updateWeiboText then finds the platform
            // invalid and clears the nickname before the button switches back to "绑定".
            if (weibo.isValid()) {

                weibo.removeAccount();
                updateWeiboText();
                bindWeibo.setBackgroundResource(R.drawable.normal_conner_transparent_stroke_blue_bg);
                bindWeibo.setTextColor(getResources().getColor(R.color.app_mian));
                bindWeibo.setText("绑定");
            } else {
                // The listener must be registered before authorize() so the result of this attempt
                // reaches it.
                weibo.setPlatformActionListener(new PlatformActionListener() {

                    @Override
                    public void onError(Platform platform, int action, Throwable throwable) {
                        // Error and cancel are routed through the handler with the platform
                        // attached; success updates the button and nickname directly.
                        Message msg = handler.obtainMessage();
                        msg.what = AUTH_FAIL;
                        msg.obj = platform;
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                        bindWeibo.setTextColor(getResources().getColor(R.color.gray));
                        bindWeibo.setText("解绑");
                        updateWeiboText();
                    }

                    @Override
                    public void onCancel(Platform platform, int action) {
                        Message msg = handler.obtainMessage();
                        msg.what = AUTH_CANCEL;
                        msg.obj = platform;
                        handler.sendMessage(msg);
                    }
                });
                weibo.authorize();
            }
        } else if (i == R.id.setting_fragment_feedback) {
            JumpUtils.toActivity(getActivity(), FeedbackActivity.class);
        } else if (i == R.id.setting_fragment_grade) {
            try {
                // Opens the store listing for this package; with no app able to handle the market
                // URI, startActivity throws and the catch shows a toast instead.
                Uri uri = Uri.parse("market://details?id="
                        + getActivity().getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } catch (Exception e) {
                // no app market installed
                ToastUtils.show(getActivity(), "您还没有安装市场应用");
            }
        } else if (i == R.id.setting_fragment_contact_us) {
            JumpUtils.toActivity(getActivity(), ContactUsActivity.class);
        } else if (i == R.id.setting_fragment_logout) {
            // Checking isShowing keeps repeated taps from showing the dialog again while it is
            // open.
            if (!cstDialog.isShowing()) {
                cstDialog.show();
            }
        } else if (i == R.id.setting_fragment_cache_clear) {
            cacheSize.post(new Runnable() {
                @Override
                public void run() {
                    // Clears Ion's default cache and then re-reads its size, so the label shows
                    // what remains after clearing.
                    Ion.getDefault(getActivity()).getCache().clear();
                    cacheSize.setText(SettingUtils.formatSize(Ion.getDefault(getActivity()).getCache().size()));
                }
            });
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the analytics page started in onResume, keeping each start paired with one end
        // under the same name.
        MobclickAgent.onPageEnd("设置");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("设置");
    }

    /**
     * The callback is only stored and returned here; this class never invokes it.
     */
    public LoginStateCallback getLoginStateCallback() {
        return loginStateCallback;
    }

    public void setLoginStateCallback(LoginStateCallback loginStateCallback) {
        this.loginStateCallback = loginStateCallback;
    }
}
