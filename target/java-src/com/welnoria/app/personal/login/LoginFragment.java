package com.welnoria.app.personal.login;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.welnoria.app.R;
import com.welnoria.app.base.BaseFragment;
import com.welnoria.app.personal.register.RegisterActivity;
import com.welnoria.app.utils.AccountHelper;
import com.welnoria.app.utils.JumpUtils;
import com.welnoria.app.utils.ToastUtils;
import com.welnoria.app.widget.WaitDialog;
import com.umeng.analytics.MobclickAgent;

public class LoginFragment extends BaseFragment implements View.OnClickListener {
    private String TAG = "LoginFragment";
    private Button weiboLogin, qqLogin;
    private TextView mobileLogin;
    private TextView register;
    private TextView forgetPwd;
    private WaitDialog waitDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        waitDialog = new WaitDialog(getActivity(), false, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.login_fragment, container, false);
        initView(v);
        addListener();
        return v;
    }

    private void addListener() {
        weiboLogin.setOnClickListener(this);
        qqLogin.setOnClickListener(this);
        mobileLogin.setOnClickListener(this);
        register.setOnClickListener(this);
        forgetPwd.setOnClickListener(this);
    }

    private void initView(View v) {
        weiboLogin = (Button) v.findViewById(R.id.login_btn_weibo);
        qqLogin = (Button) v.findViewById(R.id.login_btn_qq);
        mobileLogin = (TextView) v.findViewById(R.id.login_btn_mobile);
        register = (TextView) v.findViewById(R.id.login_quick_register);
        forgetPwd = (TextView) v.findViewById(R.id.login_forget_pwd);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.login_btn_weibo) {
            waitDialog.show("正在登录");
            AccountHelper.login(getActivity(), AccountHelper.AccountType.WEIBO, loginHandler, null, null);
        } else if (id == R.id.login_btn_qq) {
            waitDialog.show("正在登录");
            AccountHelper.login(getActivity(), AccountHelper.AccountType.QQ, loginHandler, null, null);
        } else if (id == R.id.login_btn_mobile) {
            JumpUtils.startActivityForResult(getActivity(), MobileLoginActivity.class, LoginActivity.REQUEST_CODE_MOBILE_LOGIN);
        } else if (id == R.id.login_quick_register) {
            JumpUtils.startActivityForResult(getActivity(), RegisterActivity.class, null, LoginActivity.REQUEST_CODE_REGISTER);
        } else if (id == R.id.login_forget_pwd) {
            Bundle bundle = new Bundle();
            bundle.putInt("key-int", FindPwdActivity.TYPE_FORGET_PWD);
            JumpUtils.startActivityForResult(getActivity(), FindPwdActivity.class, bundle, LoginActivity.REQUEST_CODE_REGISTER_AND_FORGET);
        }
    }

    private AccountHelper.LoginHandler loginHandler = new AccountHelper.LoginHandler() {
        @Override
        public void onAuthorize() {
            waitDialog.show("正在授权");
        }

        @Override
        public void onAuthorizedToLogin() {
            waitDialog.show("正在登录");
        }

        @Override
        public void onSuccess(String newAuthenticateToken) {
            waitDialog.delayCancel(500);
            waitDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().onBackPressed();
                }
            });
        }

        @Override
        public void onFailure(final String msg) {
            waitDialog.delayCancel(500);
            waitDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    ToastUtils.showWarningToast(getActivity(), msg);
                }
            });
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("登录");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("登录");
    }
}
