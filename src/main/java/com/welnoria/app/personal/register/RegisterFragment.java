/*
 * Runs phone-number sign-up through SMSSDK: the user first requests an SMS code, then submits
 * phone, code and password, and a verified code leads to an account request to the server. SMSSDK
 * results reach eventHandler, which packs them into Messages for handler, and handleMessage
 * branches on event and result. waitDialog is shown before each request; delayCancel closes it
 * after one second and only then runs the follow-up toast or request from the dialog's cancel
 * listener. The SDK handler is registered in onCreate and unregistered in onDestroy. type decides
 * whether a verified code creates an account or resets a password.
 */
package com.welnoria.app.personal.register;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.welnoria.app.R;
import com.welnoria.app.base.BaseFragment;
import com.welnoria.app.model.DataWrapper;
import com.welnoria.app.model.User;
import com.welnoria.app.personal.PersonalCenterHelper;
import com.welnoria.app.util.DevUtil;
import com.welnoria.app.utils.ExpUtil;
import com.welnoria.app.util.LogUtil;
import com.welnoria.app.util.Md5Util;
import com.welnoria.app.util.SoftInputUtils;
import com.welnoria.app.utils.ToastUtils;
import com.welnoria.app.widget.WaitDialog;

import org.json.JSONObject;

public class RegisterFragment extends BaseFragment
{
    private static final String TAG = "RegisterFragment";
    private EditText etPhone;
    private EditText etCode;
    private EditText etPassWord;
    private TextView tvGet;
    private TextView tvEnter;
    /**
     * Re-read from etPhone in the submit click, in validateCode and in the reset result handler;
     * resetPwd sends this field as the phone parameter.
     */
    private String phoneNumber;

    //注册，用在短信验证的时候区别两个操作，1为注册，2为找回密码
    private int type = 1;

    /**
     * Shared by every request; its cancel listener is replaced before each delayed dismissal, so
     * only the follow-up set last runs.
     */
    private WaitDialog waitDialog;

    public static final int TYPE_REGISTER = 1;
    public static final int TYPE_FORGET_PWD = 2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.register_fragment_layout, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Pairs with the registration in onCreate so the SDK stops delivering events to this
        // fragment once it is destroyed.
        SMSSDK.unregisterEventHandler(eventHandler);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Created before the SDK handler is registered because every handled event uses the
        // dialog.
        waitDialog = new WaitDialog(getActivity(), false, false);
        SMSSDK.registerEventHandler(eventHandler);
        // The outcome of this call is also delivered through eventHandler, so handleMessage
        // receives it like the code requests.
        SMSSDK.getSupportedCountries();
        super.onCreate(savedInstanceState);
    }

    private void initView(View view)
    {
        etPhone = (EditText) view.findViewById(R.id.register_fragment_et_phone);
        etCode = (EditText) view.findViewById(R.id.register_fragment_et_code);
        tvGet = (TextView) view.findViewById(R.id.register_fragment_tv_get);
        etPassWord = (EditText) view.findViewById(R.id.register_fragment_et_password);
        tvEnter = (TextView) view.findViewById(R.id.register_fragment_tv_enter);

        tvGet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCode();
            }
        });

        tvEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Checks run in order: empty password, password under 8 characters, empty code,
                // empty phone; only the first failure is reported, so an empty password and an
                // empty code shake just the password field.
                phoneNumber = etPhone.getText().toString();
                String pwd = etPassWord.getText().toString();
                String code = etCode.getText().toString();
                if(TextUtils.isEmpty(pwd)){
                    YoYo.with(Techniques.Shake).duration(1000).playOn(etPassWord);
                }else if(pwd.length() < 8){
                    ToastUtils.showWarningToast(getActivity(), "密码长度不足8位");
                }else if(TextUtils.isEmpty(code)){
                    YoYo.with(Techniques.Shake).duration(1000).playOn(etCode);
                }else if(TextUtils.isEmpty(phoneNumber)){
                    YoYo.with(Techniques.Shake).duration(1000).playOn(etPhone);
                }else{
                    // Hides the keyboard before the wait dialog appears.
                    SoftInputUtils.closedSoftInput(getActivity());
                    if(phoneNumber != null){
                        waitDialog.show("请稍候");
                        // validateCode re-reads both fields itself and shows the dialog again.
                        validateCode();
                    }
                }
            }
        });
    }

    /**
     * 获取验证码
     */
    private void getCode()
    {
        // Sends nothing until the number passes the checks below; the code then arrives by SMS and
        // the outcome comes back through eventHandler.
        String mobile = etPhone.getText().toString();
        if (TextUtils.isEmpty(mobile)) {
			YoYo.with(Techniques.Shake).duration(1000).playOn(etPhone);
        }else{
            // Drops a typed "+86" prefix because the country code "86" is passed separately to the
            // SDK; for example "+86" followed by 11 digits becomes the 11 digits alone.
            mobile = mobile.replace("+86", "");
            // The number needs at least 11 characters and must match the whole pattern, otherwise
            // a warning toast is shown and no request is made.
            if (mobile.length() < 11 || !mobile.matches("(1[3|4|5|7|8]\\d+)")) {
                ToastUtils.showWarningToast(getActivity(), "请输入正确的手机号码");
            }else{
                waitDialog.show("请稍候");
                // The dialog stays up until handleMessage dismisses it after the SDK reports the
                // result.
                SMSSDK.getVerificationCode("86", mobile);
            }
        }
    }

    /**
     * 校验手机验证码
     */
    private void validateCode()
    {
        // Uses the phone text exactly as typed, without the "+86" removal that getCode applies.
        phoneNumber = etPhone.getText().toString();
        String code = etCode.getText().toString();

        waitDialog.show("请稍候");
        SMSSDK.submitVerificationCode("86", phoneNumber, code);
    }

    /**
     * Installs a one-shot cancel listener that clears itself and then posts the runnable to
     * handler, so the runnable runs only after the dialog has closed, about 1000 ms later.
     */
    private void delayCancel(final Runnable runnable){
        waitDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                waitDialog.setOnCancelListener(null);
                handler.post(runnable);
            }
        });
        waitDialog.delayCancel(1000);
    }

    /**
     * Carries the SDK event in arg1, the result code in arg2 and the payload in obj, which
     * handleMessage unpacks in the same slots.
     */
    private EventHandler eventHandler = new EventHandler(){
        @Override
        public void afterEvent(int event, int result, Object data) {
            super.afterEvent(event, result, data);

            Message msg = Message.obtain();
            msg.arg1 = event;
            msg.arg2 = result;
            msg.obj = data;
            handler.sendMessage(msg);
        }
    };

    /**
     * Posts the phone text, the password passed through Md5Util.sign and the nickname, and parses
     * the reply as DataWrapper<User>. The wait dialog has already been closed by delayCancel
     * before this runs.
     */
    private void register(final String pwd, String nickName)
    {
        Ion.with(this)
                .load("https://api.sample-host.example/user/api/account/create")
                .noCache()
                .setBodyParameter("phone", etPhone.getText().toString())
                .setBodyParameter("passwd", Md5Util.sign(pwd))
                .setBodyParameter("nickname", nickName)
                .as(new TypeToken<DataWrapper<User>>() {
                })
                .setCallback(new FutureCallback<DataWrapper<User>>()
                {
                    @Override
                    public void onCompleted(Exception e, DataWrapper<User> result)
                    {
                        // A network exception or a missing body both end in the no-network toast.
                        if (e != null || result == null) {
                            if (e != null)
                                e.printStackTrace();
                            ToastUtils.showNoNetworkToast(getActivity());
                        } else {
                            LogUtil.i(TAG, result.toString());
                            // Code 0 means success; any other code shows the server message. On
                            // success with a user object, the user goes under "key-bean" and the
                            // plain password under "key-string" to ModifyInformationFragment, and
                            // PersonalCenterHelper.gold is set to 0; if the data is null nothing
                            // further happens.
                            if (result.getCode() == 0) {
                                Bundle bundle = new Bundle();
                                User user = result.getData();
                                if (user != null) {
                                    LogUtil.i(TAG, user.toString());
                                    bundle.putSerializable("key-bean", user);
                                    bundle.putString("key-string", pwd);
                                    toModifyInfoFragment(bundle);
                                    PersonalCenterHelper.gold = 0;
                                    ExpUtil.onExpToastTips(result);
                                }
                            } else {
                                ToastUtils.showWarningToast(getActivity(), result.getMessage());
                            }
                        }
                    }
                });
    }

    /**
     * Starts the request chosen by type and returns "create", "find" or an empty string for other
     * values; the caller in handleMessage ignores the returned value.
     */
    private String postRegister(String pwd, String nickName)
    {
        String act = "";
        if (type == TYPE_REGISTER) {
            act = "create";
            register(pwd, nickName);
        } else if (type == TYPE_FORGET_PWD) {
            act = "find";
            resetPwd(pwd, nickName);
        }
        return act;
    }

    /**
     * Replaces this fragment in base_replace with slide animations, tagged with
     * RegisterActivity.name; the transaction is not added to the back stack.
     */
    private void toModifyInfoFragment(Bundle bundle)
    {
        getActivity().getSupportFragmentManager().beginTransaction()
            .setCustomAnimations(R.anim.right_in, R.anim.left_out)
            .replace(R.id.base_replace, Fragment.instantiate(getActivity(), ModifyInformationFragment.class.getName(), bundle), RegisterActivity.name)
            .commit();
    }

    /**
     * Sends the device id, phoneNumber and the signed password, and reads the reply as a raw
     * string for handleRegisterComplete.
     */
    private void resetPwd(final String pwd, final String nickName)
    {
        Ion.with(this)
        .load("https://api.sample-host.example/user/api/account/find")
        .noCache()
        .setBodyParameter("udid", DevUtil.getDeviceId(getActivity()))
        .setBodyParameter("phone", phoneNumber)
        .setBodyParameter("passwd", Md5Util.sign(pwd))
        .asString()
        .setCallback(new FutureCallback<String>() {
            @Override
            public void onCompleted(final Exception e, final String result) {
                handleRegisterComplete(result, pwd, e);
            }
        });
    }

    /**
     * Shows its outcome only after the dialog closes: a request exception gives the no-network
     * toast, a nonzero code gives the server message, a body that cannot be parsed as a JSON
     * object gives the data-error toast, and code 0 shows nothing.
     */
    private void handleRegisterComplete(final String result, final String pwd, final Exception e){
        delayCancel(new Runnable() {
            @Override
            public void run() {
                if (e != null) {
                    ToastUtils.showNoNetworkToast(getActivity());
                } else {
                    try {
                        phoneNumber = etPhone.getText().toString();
                        JSONObject object = new JSONObject(result);
                        int code = object.optInt("code");
                        String msg = object.optString("message");
                        if (code != 0) {
                            ToastUtils.showWarningToast(getActivity(), msg);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        ToastUtils.showWarningToast(getActivity(), "数据错误");
                    }
                }
            }
        });
    }

    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * constructs the fragment, and handleMessage runs there.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            int event = msg.arg1;
            int result = msg.arg2;
            Object data = msg.obj;

            // On success only the submit and get-code events are handled; other successful events
            // fall through without closing the dialog.
            if (result == SMSSDK.RESULT_COMPLETE) {// 操作成功
                if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {//提交验证码成功,验证通过
                    // The success toast and the account request wait until the dialog has closed;
                    // the name argument passed to postRegister is the phone text.
                    delayCancel(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.show(getActivity(), "验证成功");
                            postRegister(etPassWord.getText().toString(), etPhone.getText().toString());
                        }
                    });
                } else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {//服务器验证码发送成功
                    // Sets the listener inline rather than calling delayCancel because only a
                    // toast follows, so nothing needs posting to handler.
                    waitDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            waitDialog.setOnCancelListener(null);
                            ToastUtils.show(getActivity(), "验证码已经发送");
                        }
                    });
                    waitDialog.delayCancel(1000);
                }
            } else {
                // Every failed event other than the code request, including a failed code
                // submission, is reported as a wrong code.
                if (event != SMSSDK.EVENT_GET_VERIFICATION_CODE) {// 除获取验证码外的失败均提示验证码错误
                    waitDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            waitDialog.setOnCancelListener(null);
                            ToastUtils.showWarningToast(getActivity(), "验证码错误");
                        }
                    });
                    waitDialog.delayCancel(1000);
                } else {//获取验证码失败
                    waitDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            waitDialog.setOnCancelListener(null);
                            ToastUtils.showWarningToast(getActivity(), "获取验证码失败");
                        }
                    });
                    waitDialog.delayCancel(1000);
                }
            }
        }
    };
}
