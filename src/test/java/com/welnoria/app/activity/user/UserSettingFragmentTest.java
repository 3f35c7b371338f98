/*
 * Covers the settings screen: push switches saved on the server, cache clearing, the market link,
 * feedback, contact and logout. Every test logs in the same account first, and the push test
 * changes that account's saved switch state.
 */
package com.welnoria.app.activity.user;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.TextView;

import com.welnoria.app.AppTestRunner;
import com.welnoria.app.R;
import com.welnoria.app.Screen;
import com.welnoria.app.activity.home.MainActivity;
import com.welnoria.app.start.StartProgram;
import com.welnoria.app.util.AccountHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings screen: push switches on the server, cache, grade, feedback, contact and logout. */
@RunWith(AppTestRunner.class)
public class UserSettingFragmentTest {

    /**
     * Finds a push switch by its row label on the whole window.
     */
    private static CheckBox pushSwitch(Activity settings, String name) {
        return (CheckBox) Screen.inRow(settings.getWindow().getDecorView(), name, R.id.push_setting_item_switch);
    }

    @Test
    public void aPushSwitchIsSavedOnTheServerAndReadBackNextTime() throws Exception {
        Screen.login("13800000002", "123456");
        UserSettingActivity settings = Screen.launch(UserSettingActivity.class);
        CheckBox system = pushSwitch(settings, "系统通知");
        // The starting states come from this account's data: system notices off and private
        // messages on.
        assertFalse(system.isChecked());
        assertTrue(pushSwitch(settings, "私信").isChecked());
        system.performClick();
        StartProgram.settle();

        // A new settings screen reads the switch back from the server, so the change has been
        // saved.
        assertTrue(pushSwitch(Screen.launch(UserSettingActivity.class), "系统通知").isChecked());
    }

    @Test
    public void cacheGradeFeedbackAndContactUs() throws Exception {
        Screen.login("13800000002", "123456");
        UserSettingActivity settings = Screen.launch(UserSettingActivity.class);
        settings.findViewById(R.id.setting_fragment_cache_clear).performClick();
        // After clearing, the size label reads 0.0 K.
        assertEquals("0.0 K", ((TextView) settings.findViewById(R.id.setting_fragment_cache_size)).getText().toString());

        // No app store is installed here, so Android refuses the market link.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        settings.findViewById(R.id.setting_fragment_grade).performClick();
        // The market link can't be resolved, so the click shows 您还没有安装市场应用, meaning no app store
        // is installed.
        assertEquals("您还没有安装市场应用", Screen.toast());
        // Activity checking is turned off again, so later clicks start their activities without
        // needing a resolvable intent.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

        settings.findViewById(R.id.setting_fragment_feedback).performClick();
        Activity feedback = Screen.next(settings);
        Screen.type(feedback, R.id.et_feed, "希望增加夜间模式");
        // The feedback appears on the same screen once the commit has settled.
        feedback.findViewById(R.id.commit).performClick();
        StartProgram.settle();
        assertNotNull(Screen.find(feedback.getWindow().getDecorView(), "希望增加夜间模式"));
        // Reopening feedback shows the saved entry again, this time read from the server.
        settings.findViewById(R.id.setting_fragment_feedback).performClick();
        assertNotNull(Screen.find(Screen.next(settings).getWindow().getDecorView(), "希望增加夜间模式"));

        settings.findViewById(R.id.setting_fragment_contact_us).performClick();
        // The contact screen is recognised by its 客服邮箱 label.
        assertNotNull(Screen.find(Screen.next(settings).getWindow().getDecorView(), "客服邮箱"));
    }

    @Test
    public void aConfirmedLogoutLeavesTheUserCentreLoggedOut() throws Exception {
        Screen.login("13800000002", "123456");
        MainActivity main = Screen.launch(MainActivity.class);
        main.findViewById(R.id.rl_user_center).performClick();
        StartProgram.settle();
        main.findViewById(R.id.iv_user_setting).performClick();
        Activity settings = Screen.next(main);
        settings.findViewById(R.id.setting_fragment_logout).performClick();
        // The logout asks for confirmation first, and the sure button confirms it.
        ShadowDialog.getLatestDialog().findViewById(R.id.cst_dialog_sure).performClick();
        StartProgram.settle();

        // The settings screen closes after logout.
        assertTrue(settings.isFinishing());
        assertFalse(AccountHelper.isLogin(main));
        // The gold page on the existing main screen already shows the logged-out prompt, without a
        // relaunch.
        assertNotNull(Screen.find(Screen.page(main, GoldsFragment.class), "登录后才能获取积分"));
        MainActivity again = Screen.launch(MainActivity.class);
        again.findViewById(R.id.rl_user_center).performClick();
        StartProgram.settle();
        // A new main screen's user centre offers 点击登录, the log-in prompt.
        assertNotNull(Screen.find(Screen.page(again, UserCenterFragment.class), "点击登录"));
    }
}
