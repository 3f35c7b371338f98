/*
 * Drives the registration screen's phone, password and code fields and reads results from toasts
 * and AccountHelper's login state. Because the code request fails, the test that needs an account
 * posts the verification result straight to the fragment's handler. It then logs out through the
 * settings screen's confirm dialog.
 */
package com.welnoria.app.personal.register;

import com.welnoria.app.AppTestRunner;
import com.welnoria.app.R;
import com.welnoria.app.Screen;
import com.welnoria.app.personal.login.LoginActivity;
import com.welnoria.app.personal.setting.SettingActivity;
import com.welnoria.app.start.StartProgram;
import com.welnoria.app.utils.AccountHelper;

import cn.smssdk.SMSSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Version B's registration: the code comes from SMSSDK, whose stand-in refuses it. */
@RunWith(AppTestRunner.class)
public class RegisterFragmentTest {

    @Test
    public void registeringFromTheLoginScreenStopsAtTheRefusedCode() throws Exception {
        LoginActivity login = Screen.launch(LoginActivity.class);
        login.findViewById(R.id.login_quick_register).performClick();
        RegisterActivity register = (RegisterActivity) Screen.next(login);
        Screen.type(register, R.id.register_fragment_et_phone, "13900000009");
        register.findViewById(R.id.register_fragment_tv_get).performClick();
        StartProgram.settle();
        assertEquals("获取验证码失败", Screen.toast());

        // A code submitted after the failed request is still rejected as a wrong code.
        Screen.type(register, R.id.register_fragment_et_password, "12345678");
        Screen.type(register, R.id.register_fragment_et_code, "1234");
        register.findViewById(R.id.register_fragment_tv_enter).performClick();
        StartProgram.settle();
        assertEquals("验证码错误", Screen.toast());
    }

    @Test
    public void aNewlyRegisteredUserLogsOutFromTheSettings() throws Exception {
        RegisterActivity register = Screen.launch(RegisterActivity.class);
        Screen.type(register, R.id.register_fragment_et_phone, "13900000009");
        Screen.type(register, R.id.register_fragment_et_password, "12345678");
        // As SMSSDK hands it on (its stand-in refuses every code).
        Screen.fragment(register, RegisterFragment.class).handler.obtainMessage(0,
                SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE, SMSSDK.RESULT_COMPLETE).sendToTarget();
        // The account is created, then the next screen logs it in: a settle can end between the two.
        for (int i = 0; i < 10 && !AccountHelper.isLogin(); i++) {
            StartProgram.settle();
        }
        assertTrue(AccountHelper.isLogin());

        SettingActivity settings = Screen.launch(SettingActivity.class);
        settings.findViewById(R.id.setting_fragment_logout).performClick();
        // Logging out needs the confirm button of the dialog that the logout click opens.
        ShadowDialog.getLatestDialog().findViewById(R.id.cst_dialog_sure).performClick();
        StartProgram.settle();
        assertFalse(AccountHelper.isLogin());
    }

    @Test
    public void aShortPasswordOrAWrongNumberShowsItsMessage() throws Exception {
        RegisterActivity register = Screen.launch(RegisterActivity.class);
        Screen.type(register, R.id.register_fragment_et_password, "1234567");
        register.findViewById(R.id.register_fragment_tv_enter).performClick();
        // "1234567" has seven characters, one short of the eight required, and this check fires
        // even with the phone field empty.
        assertEquals("密码长度不足8位", Screen.toast());

        // Ten digits, one short of an eleven-digit mobile number.
        Screen.type(register, R.id.register_fragment_et_phone, "1380000000");
        register.findViewById(R.id.register_fragment_tv_get).performClick();
        assertEquals("请输入正确的手机号码", Screen.toast());
    }
}
