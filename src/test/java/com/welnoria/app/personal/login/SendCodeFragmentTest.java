/*
 * Opens each code-request screen, types a phone number and taps next, then judges the result by
 * the last toast. Both tests stop once the code request fails, so nothing past the first step is
 * reached.
 */
package com.welnoria.app.personal.login;

import android.content.Intent;

import com.welnoria.app.AppTestRunner;
import com.welnoria.app.R;
import com.welnoria.app.Screen;
import com.welnoria.app.start.StartProgram;

import org.junit.Test;
import org.junit.runner.RunWith;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** Finding a password: its first step asks SMSSDK for a code, which the stand-in refuses. */
@RunWith(AppTestRunner.class)
public class SendCodeFragmentTest {

    @Test
    public void findingAPasswordChecksTheNumberAndStopsAtTheRefusedCode() throws Exception {
        LoginActivity login = Screen.launch(LoginActivity.class);
        login.findViewById(R.id.login_forget_pwd).performClick();
        FindPwdActivity find = (FindPwdActivity) Screen.next(login);
        assertNotNull(Screen.find(find.getWindow().getDecorView(), "找回密码"));

        // A number beginning with "12" is rejected before any request, so the toast appears
        // without a settle.
        Screen.type(find, R.id.register_sendcode_phone, "12800000003");
        find.findViewById(R.id.register_sendcode_next).performClick();
        assertEquals("请输入正确的手机号码", Screen.toast());
        // The "+86" prefix must still pass as a valid number, so this time the request is made and
        // then fails.
        Screen.type(find, R.id.register_sendcode_phone, "+8613800000003");
        find.findViewById(R.id.register_sendcode_next).performClick();
        StartProgram.settle();
        assertEquals("获取验证码失败", Screen.toast());
    }

    @Test
    public void theOlderRegisterScreenNamedWithAnExtraAsksForTheCodeToo() throws Exception {
        RegisterActivity register = Screen.launch(RegisterActivity.class,
                new Intent().putExtra("key-int", RegisterActivity.TYPE_REGISTER));
        assertNotNull(Screen.find(register.getWindow().getDecorView(), "注册"));
        Screen.type(register, R.id.register_sendcode_phone, "13900000009");
        register.findViewById(R.id.register_sendcode_next).performClick();
        StartProgram.settle();
        assertEquals("获取验证码失败", Screen.toast());
    }
}
