/*
 * Final step of the register and find-password flows: the user chooses a password, plus a nickname
 * when registering. The fragment sends these with the verified phone number to the account service
 * and, on success, logs in with that number and password. The mode and phone number come from the
 * hosting FindPwdActivity, read once in onCreate. Every network and login outcome is acted on only
 * after the shared WaitDialog has been cancelled through delayCancel, so each result waits one
 * second behind the dialog.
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
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.welnoria.app.R;
import com.welnoria.app.base.BaseFragment;
import com.welnoria.app.utils.AccountHelper;
import com.welnoria.app.util.DevUtil;
import com.welnoria.app.utils.JumpUtils;
import com.welnoria.app.util.Md5Util;
import com.welnoria.app.util.SoftInputUtils;
import com.welnoria.app.utils.ToastUtils;
import com.welnoria.app.widget.WaitDialog;

import org.json.JSONObject;

public class RegisterConfirmFragment extends BaseFragment implements View.OnClickListener {
    private EditText usernameEt, userPwd, confirmPwd;
    private Button confirmReg;
    private int type;
    private String phoneNumber;
    private WaitDialog waitDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires a FindPwdActivity host. Mode and phone are copied here once, so
        // setPhoneNumber must already have been called; otherwise phoneNumber stays null and
        // onClick never sends anything.
        FindPwdActivity activity = (FindPwdActivity) getActivity();
        type = activity.getType();
        phoneNumber = activity.getPhoneNumber();
        waitDialog = new WaitDialog(getActivity(), false, false);
    }

    /**
     * Installs a one-shot cancel listener and then schedules the cancel 1000 ms later, so the
     * runnable runs after the dialog closes. The listener clears itself before running the
     * runnable. A later cancel therefore does not repeat it, and any listener the runnable
     * installs, such as the login handler's, is kept.
     */
    private void delayCancel(final Runnable runnable) {
        waitDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                waitDialog.setOnCancelListener(null);
                runnable.run();
            }
        });
        waitDialog.delayCancel(1000);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.register_confirm_fragment, container, false);
        initView(v);
        addListener();
        return v;
    }

    private void addListener() {
        confirmReg.setOnClickListener(this);
    }

    private void initView(View v) {
        usernameEt = (EditText) v.findViewById(R.id.register_confirm_nick);
        userPwd = (EditText) v.findViewById(R.id.register_confirm_pwd);
        confirmPwd = (EditText) v.findViewById(R.id.register_confirm_pwd_confirm);
        confirmReg = (Button) v.findViewById(R.id.register_confirm_next);
        // In find-password mode the nickname field is hidden, but its text, normally empty, is
        // still sent with the request.
        if (type == FindPwdActivity.TYPE_FORGET_PWD) {
            usernameEt.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        final String username = usernameEt.getText().toString();
        final String pwd = userPwd.getText().toString();
        String pwdConfirm = confirmPwd.getText().toString();
        if (v.getId() == R.id.register_confirm_next) {
            // Checks run in order and stop at the first failure: empty password, empty
            // confirmation, fewer than 8 characters, then mismatch. Example: "abc1234" has 7
            // characters and gets the length warning even when the confirmation matches, while
            // "abc12345" passes that check.
            if (TextUtils.isEmpty(pwd)) {
                YoYo.with(Techniques.Shake).duration(1000).playOn(userPwd);
            } else if (TextUtils.isEmpty(pwdConfirm)) {
                YoYo.with(Techniques.Shake).duration(1000).playOn(confirmPwd);
            } else if (pwd.length() < 8) {
                ToastUtils.showWarningToast(getActivity(), "密码长度不足8位");
            } else if (!pwd.equals(pwdConfirm)) {
                ToastUtils.showWarningToast(getActivity(), "密码输入不一致");
            } else {
                SoftInputUtils.closedSoftInput(getActivity());
                // Without a phone number nothing is sent and no dialog appears; only the keyboard
                // closes.
                if (phoneNumber != null) {
                    waitDialog.show("请稍候");
                    postRegister(pwd, username);
                }
            }
        }
    }

    private void postRegister(final String pwd, final String nick) {
        // A type other than the two modes sends no request.
        if (type == FindPwdActivity.TYPE_REGISTER) {
            register(pwd, nick);
        } else if (type == FindPwdActivity.TYPE_FORGET_PWD) {
            findPwd(pwd, nick);
        }
    }

    private void register(final String pwd, final String nick) {
        String url = "http://api.sportsapp.example/user/api/account/create";
        // Registration and recovery send the same form fields: device id, phone, the password
        // passed through Md5Util.sign, and the nickname. Only the endpoint differs. The plain
        // password is kept for the follow-up login.
        Ion.with(this)
                .load(url)
                .noCache()
                .setBodyParameter("udid", DevUtil.getDeviceId(getActivity()))
                .setBodyParameter("phone", phoneNumber)
                .setBodyParameter("passwd", Md5Util.sign(pwd))
                .setBodyParameter("nickname", nick)
                .asString()
                .setCallback(new FutureCallback<String>() {
                    @Override
                    public void onCompleted(Exception e, String s) {
                        handleRegisterComplete(s, pwd, e);
                    }
                });
    }

    private void findPwd(final String pwd, final String nick) {
        String url = "http://api.sportsapp.example/user/api/account/find";
        Ion.with(this)
                .load(url)
                .noCache()
                .setBodyParameter("udid", DevUtil.getDeviceId(getActivity()))
                .setBodyParameter("phone", phoneNumber)
                .setBodyParameter("passwd", Md5Util.sign(pwd))
                .setBodyParameter("nickname", nick)
                .asString()
                .setCallback(new FutureCallback<String>() {
                    @Override
                    public void onCompleted(Exception e, String s) {
                        handleRegisterComplete(s, pwd, e);
                    }
                });
    }

    /**
     * Waits for the dialog to close before acting. A network error shows the no-network toast;
     * otherwise the body is parsed as JSON. Code 0 reopens the dialog and starts a PHONE login
     * with the stored number and the plain password. optInt returns 0 when the field is absent, so
     * a body without a code also counts as success. Any other code shows the server's message, and
     * a body that fails to parse shows a data-error toast.
     */
    private void handleRegisterComplete(final String s, final String pwd, final Exception e) {
        delayCancel(new Runnable() {
            @Override
            public void run() {
                if (e != null) {
                    ToastUtils.showNoNetworkToast(getActivity());
                } else {
                    try {
                        JSONObject json = new JSONObject(s);
                        int code = json.optInt("code");
                        String msg = json.optString("message");
                        if (code == 0) {
                            waitDialog.show("正在登录");
                            AccountHelper.login(getActivity(),
                                    AccountHelper.AccountType.PHONE,
                                    handler,
                                    phoneNumber,
                                    pwd);
                        } else {
                            ToastUtils.showWarningToast(getActivity(), msg);
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        ToastUtils.showWarningToast(getActivity(), "数据错误");
                    }
                }
            }
        });
    }

    private AccountHelper.LoginHandler handler = new AccountHelper.LoginHandler() {
        @Override
        public void onAuthorize() {
        }

        @Override
        public void onAuthorizedToLogin() {
        }

        // Once the dialog closes, the activity finishes with RESULT_OK. When the flow was opened
        // from LoginFragment's find-password link, LoginActivity receives that result under
        // REQUEST_CODE_REGISTER_AND_FORGET and closes as well.
        @Override
        public void onSuccess(String newAuthenticateToken) {
            delayCancel(new Runnable() {
                @Override
                public void run() {
                    getActivity().setResult(Activity.RESULT_OK);
                    JumpUtils.finishActivity(getActivity());
                }
            });
        }

        @Override
        public void onFailure(final String msg) {
            // Login failures show the handler's message with the general toast after the same
            // one-second delay.
            delayCancel(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.show(getActivity(), msg);
                }
            });
        }
    };
}
