/*
 * Collects a phone number and password and signs in through AccountHelper with the PHONE account
 * type. onClick validates the fields, then shows a WaitDialog and starts the login. loginHandler
 * cancels the dialog after 500 ms and, in its cancel listener, either closes the activity with
 * RESULT_OK or toasts the failure message.
 */
package com.welnoria.app.personal.login;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.welnoria.app.R;
import com.welnoria.app.base.BaseFragment;
import com.welnoria.app.utils.AccountHelper;
import com.welnoria.app.util.SoftInputUtils;
import com.welnoria.app.utils.ToastUtils;
import com.welnoria.app.widget.WaitDialog;
import com.umeng.analytics.MobclickAgent;

public class MobileLoginFragment extends BaseFragment implements View.OnClickListener {
    private EditText mobileEt, pwdEt;
    private Button login;
    private WaitDialog waitDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        waitDialog = new WaitDialog(getActivity(), false, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.phone_login_frgament, container, false);
        initView(v);
        addListener();
        return v;
    }

    private void addListener() {
        login.setOnClickListener(this);
    }

    private void initView(View v) {
        mobileEt = (EditText) v.findViewById(R.id.phone_login_et_tel);
        pwdEt = (EditText) v.findViewById(R.id.phone_login_et_pwd);
        login = (Button) v.findViewById(R.id.phone_login_login);

    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Both fields are read before the id check; the login button is the only view wired to
        // this listener.
        String tel = mobileEt.getText().toString();
        String pwd = pwdEt.getText().toString();
        if (i == R.id.phone_login_login) {
            // Only the first empty field is flagged, with a one-second shake. With both the number
            // and the password empty, just the number field shakes.
            if (TextUtils.isEmpty(tel)) {
                YoYo.with(Techniques.Shake).duration(1000).playOn(mobileEt);
            } else if (TextUtils.isEmpty(pwd)) {
                YoYo.with(Techniques.Shake).duration(1000).playOn(pwdEt);
            } else {
                // The keyboard is closed before the dialog appears. The login is started with the
                // application context rather than the activity.
                SoftInputUtils.closedSoftInput(getActivity());
                waitDialog.show("正在登录");
                AccountHelper.login(getActivity().getApplication(), AccountHelper.AccountType.PHONE, loginHandler, tel, pwd);
            }
        }

    }

    private AccountHelper.LoginHandler loginHandler = new AccountHelper.LoginHandler() {
        // The phone login leaves these two steps unhandled, so the dialog keeps its logging-in
        // label until it is cancelled.
        @Override
        public void onAuthorize() {
        }

        @Override
        public void onAuthorizedToLogin() {
        }

        @Override
        public void onSuccess(String newAuthenticateToken) {
            // The RESULT_OK set in the listener reaches LoginActivity under
            // REQUEST_CODE_MOBILE_LOGIN, which then closes the login screen too. The
            // left_in/right_out transition animates this screen's exit.
            waitDialog.delayCancel(500);
            waitDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                    getActivity().overridePendingTransition(R.anim.left_in, R.anim.right_out);
                }
            });
        }

        @Override
        public void onFailure(final String msg) {
            waitDialog.delayCancel(500);
            waitDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // Shows AccountHelper's failure message only once the dialog has gone.
                    ToastUtils.showWarningToast(getActivity(), msg);
                }
            });
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("手机登录");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("手机登录");
    }
}
