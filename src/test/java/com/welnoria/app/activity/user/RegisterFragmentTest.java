/*
 * Registering and finding a password both run through RegisterActivity, and their SMS codes are
 * never accepted here. To get past verification, submitWithAVerifiedCode posts the
 * verification-complete message straight to RegisterFragment's handler. UserInfoUpdateFragmentTest
 * reuses that helper to create a new account.
 */
package com.welnoria.app.activity.user;

import com.welnoria.app.AppTestRunner;
import com.welnoria.app.R;
import com.welnoria.app.Screen;
import com.welnoria.app.start.StartProgram;

import cn.smssdk.SMSSDK;

import org.junit.Test;
import org.junit.runner.RunWith;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Registering and finding a password: both go through SMS codes, which the stand-in refuses. */
@RunWith(AppTestRunner.class)
public class RegisterFragmentTest {

    @Test
    public void registeringFromTheLoginScreenStopsAtTheRefusedSmsCode() throws Exception {
        LoginActivity login = Screen.launch(LoginActivity.class);
        // The top banner's right text opens registering.
        login.findViewById(R.id.tv_right_first).performClick();
        RegisterActivity register = (RegisterActivity) Screen.next(login);
        Screen.type(register, R.id.et_user_register_phone, "13900000009");
        Screen.type(register, R.id.et_user_register_pwd, "12345678");
        Screen.type(register, R.id.et_user_register_code, "1234");
        register.findViewById(R.id.btn_user_register_commit).performClick();
        StartProgram.settle();
        // The typed code fails verification, and 验证码错误 (wrong code) is shown.
        assertEquals("验证码错误", Screen.toast());

        // Forgetting the password opens the same RegisterActivity class, in a different mode.
        login.findViewById(R.id.btn_user_login_findpwd).performClick();
        assertTrue(Screen.next(login) instanceof RegisterActivity);
    }

    /** 忘记密码 opens 找回密码, which sets the new password (account/find) once the SMS code is verified. */
    @Test
    public void aForgottenPasswordIsReplacedOnceTheCodeIsVerified() throws Exception {
        LoginActivity login = Screen.launch(LoginActivity.class);
        login.findViewById(R.id.btn_user_login_findpwd).performClick();
        RegisterActivity find = (RegisterActivity) Screen.next(login);
        // The banner title is what tells the find-password mode apart from registering.
        assertEquals("找回密码", find.getTopBanner().getTvCenter().getText().toString());
        // The new password has 8 characters, enough to pass the length check.
        submitWithAVerifiedCode(find, "13800000001", "abcdefgh");
        // Logging in with the new password proves that the server replaced the old one.
        assertTrue(Screen.login("13800000001", "abcdefgh").isFinishing());
    }

    @Test
    public void aShortPasswordOrAWrongPhoneNumberShowsItsMessage() throws Exception {
        RegisterActivity register = Screen.launch(RegisterActivity.class);
        // The password has 7 characters, one short of the 8-character minimum. It is refused on
        // commit even though the phone is still empty.
        Screen.type(register, R.id.et_user_register_pwd, "1234567");
        register.findViewById(R.id.btn_user_register_commit).performClick();
        assertEquals("密码长度不足8位", Screen.toast());

        Screen.type(register, R.id.et_user_register_phone, "12345678901");
        // The code button checks the phone number's format before any code is sent.
        register.findViewById(R.id.btn_user_register_code).performClick();
        assertEquals("请输入正确的手机号码", Screen.toast());
    }

    /** Types the phone and password, then hands on the SMS service's answer that the code is right. */
    static void submitWithAVerifiedCode(RegisterActivity register, String phone, String password)
            throws Exception {
        // The fields are filled before the message is posted, so the success path finds them
        // already set.
        Screen.type(register, R.id.et_user_register_phone, phone);
        Screen.type(register, R.id.et_user_register_pwd, password);
        // As SMSSDK hands it on (its stand-in refuses every code).
        Screen.fragment(register, RegisterFragment.class).handler.obtainMessage(0,
                SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE, SMSSDK.RESULT_COMPLETE).sendToTarget();
        // sendToTarget only queues the message. Settling runs it, and any request it starts,
        // before the caller checks the result.
        StartProgram.settle();
    }
}
