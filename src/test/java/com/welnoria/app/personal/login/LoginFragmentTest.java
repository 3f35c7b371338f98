/*
 * Runs the phone login both through the login chooser and through the phone screen alone, then
 * reads the outcome from AccountHelper's stored state, the last toast and whether each screen is
 * finishing. phoneLogin is shared: it types both fields, taps login and settles, then returns the
 * screen so its caller can inspect it.
 */
package com.welnoria.app.personal.login;

import com.welnoria.app.AppTestRunner;
import com.welnoria.app.R;
import com.welnoria.app.Screen;
import com.welnoria.app.start.StartProgram;
import com.welnoria.app.utils.AccountHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Version B's login screen: a phone login, its mistakes, and a third-party sign-in. */
@RunWith(AppTestRunner.class)
public class LoginFragmentTest {

    /** Logs in on the phone login screen and returns it. */
    public static MobileLoginActivity phoneLogin(String phone, String password) throws InterruptedException {
        MobileLoginActivity login = Screen.launch(MobileLoginActivity.class);
        Screen.type(login, R.id.phone_login_et_tel, phone);
        Screen.type(login, R.id.phone_login_et_pwd, password);
        login.findViewById(R.id.phone_login_login).performClick();
        StartProgram.settle();
        return login;
    }

    @Test
    public void aPhoneLoginStoresANewTokenAndClosesBothLoginScreens() throws Exception {
        LoginActivity login = Screen.launch(LoginActivity.class);
        login.findViewById(R.id.login_btn_mobile).performClick();
        MobileLoginActivity mobile = (MobileLoginActivity) Screen.next(login);
        Screen.type(mobile, R.id.phone_login_et_tel, "13800000003");
        Screen.type(mobile, R.id.phone_login_et_pwd, "123456");
        mobile.findViewById(R.id.phone_login_login).performClick();
        StartProgram.settle();

        assertTrue(mobile.isFinishing());
        assertTrue(AccountHelper.isLogin());
        assertEquals(AccountHelper.AccountType.PHONE, AccountHelper.getLoginAccountType());
        // The login chooser closes only once the phone screen's result is handed back to it, so
        // this delivery must come before its isFinishing check.
        StartProgram.deliverResult(login, mobile);
        assertTrue(login.isFinishing());

        String first = AccountHelper.getLoginToken();
        phoneLogin("13800000003", "123456");
        // A second login with the same number must give a different token, so a token is not
        // reused across logins.
        assertNotEquals(first, AccountHelper.getLoginToken());
    }

    @Test
    public void anEmptyFieldSendsNothingAndAWrongPasswordShowsTheServersMessage() throws Exception {
        MobileLoginActivity login = Screen.launch(MobileLoginActivity.class);
        Screen.type(login, R.id.phone_login_et_tel, "13800000003");
        // With the password left empty, the click must show no dialog at all.
        login.findViewById(R.id.phone_login_login).performClick();
        assertNull(ShadowDialog.getLatestDialog());

        login = phoneLogin("13800000003", "654321");
        assertEquals("密码错误", Screen.toast());
        // A refused password leaves no account logged in and keeps the screen open for another
        // try.
        assertFalse(AccountHelper.isLogin());
        assertFalse(login.isFinishing());
    }

    @Test
    public void aWeiboSignInEndsWithTheRefusalOfTheShareSdkStandIn() throws Exception {
        LoginActivity login = Screen.launch(LoginActivity.class);
        login.findViewById(R.id.login_btn_weibo).performClick();
        StartProgram.settle();
        // The Weibo sign-in's failure is shown as a toast and changes no login state.
        assertEquals("授权失败", Screen.toast());
        assertFalse(AccountHelper.isLogin());
        assertFalse(login.isFinishing());
    }
}
