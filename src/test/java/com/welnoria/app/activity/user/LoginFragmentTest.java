/*
 * Covers the login screen three ways: a good phone login, the input and password errors, and a
 * third-party sign-in that fails. Success is judged by AccountHelper's stored login and by whether
 * the login activity is finishing.
 */
package com.welnoria.app.activity.user;

import com.welnoria.app.AppTestRunner;
import com.welnoria.app.R;
import com.welnoria.app.Screen;
import com.welnoria.app.activity.home.MainActivity;
import com.welnoria.app.start.StartProgram;
import com.welnoria.app.util.AccountHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Logging in through the app's own login screen. */
@RunWith(AppTestRunner.class)
public class LoginFragmentTest {

    @Test
    public void phoneLoginStoresTheTokenAndTheUserCentreShowsTheUser() throws Exception {
        // Screen.login returns the login activity it drove. That activity finishing is what marks
        // a successful login.
        LoginActivity login = Screen.login("13800000001", "123456");
        assertTrue(login.isFinishing());
        assertTrue(AccountHelper.isLogin(login));
        // The uid is stored as a string, and this account's is "1".
        assertEquals("1", AccountHelper.readUid(login));

        MainActivity main = Screen.launch(MainActivity.class);
        main.findViewById(R.id.rl_user_center).performClick();
        StartProgram.settle();
        // The nickname and sign come from the account's data, so finding them proves the logged-in
        // user is the one shown.
        assertNotNull(Screen.find(Screen.page(main, UserCenterFragment.class), "红魔老张"));
        assertNotNull(Screen.find(Screen.page(main, UserCenterFragment.class), "曼联死忠二十年"));
    }

    @Test
    public void missingFieldsAndAWrongPasswordShowTheirMessages() throws Exception {
        LoginActivity login = Screen.launch(LoginActivity.class);
        // With both fields empty, only the account message appears, because the account is checked
        // before the password.
        login.findViewById(R.id.btn_user_login_commit).performClick();
        assertEquals("还没输入账号吧", Screen.toast());
        Screen.type(login, R.id.et_user_login_phone, "13800000001");
        login.findViewById(R.id.btn_user_login_commit).performClick();
        assertEquals("还没输入密码吧", Screen.toast());

        // Only this step reaches the server, so only here does the test settle before it reads the
        // toast.
        Screen.type(login, R.id.et_user_login_passwd, "654321");
        login.findViewById(R.id.btn_user_login_commit).performClick();
        StartProgram.settle();
        assertEquals("密码错误", Screen.toast());
        // A refused password leaves no stored login, and the login screen stays open.
        assertFalse(AccountHelper.isLogin(login));
        assertFalse(login.isFinishing());
    }

    @Test
    public void aWeiboSignInClosesItsWaitWhenTheStandInRefusesIt() throws Exception {
        LoginActivity login = Screen.launch(LoginActivity.class);
        login.findViewById(R.id.iv_user_login_sina).performClick();
        // A waiting dialog appears as soon as the icon is clicked, before any answer comes back.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        StartProgram.settle();
        // getLatestDialog returns the most recently shown dialog. This checks that the same wait
        // closes once the refused sign-in settles.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(AccountHelper.isLogin(login));
        assertFalse(login.isFinishing());
    }
}
