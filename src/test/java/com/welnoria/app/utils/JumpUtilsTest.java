package com.welnoria.app.utils;

import android.app.Activity;

import com.welnoria.app.AppTestRunner;
import com.welnoria.app.HomeActivity;
import com.welnoria.app.MatchFragment;
import com.welnoria.app.R;
import com.welnoria.app.Screen;
import com.welnoria.app.start.StartProgram;

import org.junit.Test;
import org.junit.runner.RunWith;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Version B's chain of screens (HomeActivity.intents), kept by JumpUtils.toActivity. */
@RunWith(AppTestRunner.class)
public class JumpUtilsTest {

    /** Back from a match takes it off the chain: the next jump keeps the home under it, and back returns there. */
    @Test
    public void backFromAMatchKeepsTheHomeUnderTheNextJump() throws Exception {
        HomeActivity home = Screen.launch(HomeActivity.class);
        home.findViewById(R.id.home_tab_match).performClick();
        StartProgram.settle();
        Screen.tap(Screen.page(home, MatchFragment.class), "利物浦");
        Screen.next(home).findViewById(R.id.match_ib_back).performClick();
        Screen.tap(Screen.page(home, MatchFragment.class), "利物浦");
        assertFalse(home.isFinishing());
        Activity next = Screen.next(home);
        next.findViewById(R.id.match_ib_back).performClick();
        assertTrue(next.isFinishing());
        assertNull(shadowOf(next).getNextStartedActivity());
    }

    /** A login from the personal tab stays off the chain: the next jump keeps the home under it, and back returns there. */
    @Test
    public void aLoginFromThePersonalTabKeepsTheHomeUnderTheNextJump() throws Exception {
        HomeActivity home = Screen.launch(HomeActivity.class);
        home.findViewById(R.id.home_tab_personal).performClick();
        home.findViewById(R.id.personal_mycomment_layout).performClick();
        Activity login = Screen.next(home);
        login.findViewById(R.id.login_btn_mobile).performClick();
        Activity mobile = Screen.next(login);
        Screen.type(mobile, R.id.phone_login_et_tel, "13800000001");
        Screen.type(mobile, R.id.phone_login_et_pwd, "123456");
        mobile.findViewById(R.id.phone_login_login).performClick();
        StartProgram.settle();
        StartProgram.deliverResult(login, mobile);
        assertTrue(login.isFinishing());
        home.findViewById(R.id.personal_mycomment_layout).performClick();
        assertFalse(home.isFinishing());
        Activity messages = Screen.next(home);
        messages.onBackPressed();
        assertTrue(messages.isFinishing());
        assertNull(shadowOf(messages).getNextStartedActivity());
    }
}
