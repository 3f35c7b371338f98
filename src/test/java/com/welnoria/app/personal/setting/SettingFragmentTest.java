/*
 * Drives the settings screen end to end. Logins go through LoginFragmentTest.phoneLogin, screens
 * are opened with the Screen helpers, and StartProgram.settle lets queued work finish before
 * views, toasts or account state are read. Each test reaches the settings either through the
 * home's personal tab or by launching SettingActivity directly. Results that must outlive one
 * screen are checked by opening a fresh one. The logout test keeps the home's controller so the
 * home can be brought back after the settings screen finishes.
 */
package com.welnoria.app.personal.setting;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.welnoria.app.AppTestRunner;
import com.welnoria.app.FocusUpgradeFragment;
import com.welnoria.app.HomeActivity;
import com.welnoria.app.R;
import com.welnoria.app.Screen;
import com.welnoria.app.personal.login.LoginFragmentTest;
import com.welnoria.app.start.StartProgram;
import com.welnoria.app.utils.AccountHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Version B's settings: push switches on the server, cache, the Weibo binding, feedback, contact us, logout. */
@RunWith(AppTestRunner.class)
public class SettingFragmentTest {

    /**
     * Searches the whole window for the row whose label reads name and returns that row's switch;
     * the cast throws if the view under push_setting_item_switch is not a CheckBox.
     */
    private static CheckBox pushSwitch(Activity settings, String name) {
        return (CheckBox) Screen.inRow(settings.getWindow().getDecorView(), name, R.id.push_setting_item_switch);
    }

    @Test
    public void thePersonalTabOpensTheSettingsWhereAPushSwitchIsSavedOnTheServer() throws Exception {
        // A login comes first because the switch states are read from and saved to the account on
        // the server.
        LoginFragmentTest.phoneLogin("13800000004", "123456");
        HomeActivity home = Screen.launch(HomeActivity.class);
        home.findViewById(R.id.home_tab_personal).performClick();
        home.findViewById(R.id.personal_fragment_setting).performClick();
        SettingActivity settings = (SettingActivity) Screen.next(home);
        CheckBox system = pushSwitch(settings, "系统通知");
        // This account starts with system notices off and private messages on, so the click below
        // turns the system switch on.
        assertFalse(system.isChecked());
        assertTrue(pushSwitch(settings, "私信").isChecked());
        system.performClick();
        // settle lets the save request finish before a second screen reads the states again.
        StartProgram.settle();

        // A newly launched SettingActivity loads the states afresh, so a checked box here shows
        // the change was kept beyond the first screen's views.
        assertTrue(pushSwitch(Screen.launch(SettingActivity.class), "系统通知").isChecked());
    }

    @Test
    public void cacheWeiboFeedbackAndContactUs() throws Exception {
        // No one is logged in, so the logout row is not shown.
        SettingActivity settings = Screen.launch(SettingActivity.class);
        assertFalse(settings.findViewById(R.id.setting_fragment_logout).isShown());
        settings.findViewById(R.id.setting_fragment_cache_clear).performClick();
        StartProgram.settle();
        // Once the clear has run, the size label reads "0.0 K".
        assertEquals("0.0 K", ((TextView) settings.findViewById(R.id.setting_fragment_cache_size)).getText().toString());

        settings.findViewById(R.id.setting_fragment_bind_weibo).performClick();
        StartProgram.settle();
        // The binding attempt ends in the failure toast asserted here rather than in a new screen.
        assertEquals("绑定失败", Screen.toast());

        settings.findViewById(R.id.setting_fragment_feedback).performClick();
        Activity feedback = Screen.next(settings);
        ListView list = (ListView) feedback.findViewById(R.id.feedback_fragment_listview);
        ((EditText) list.getAdapter().getView(0, null, list)).setText("希望增加赛程提醒");
        feedback.findViewById(R.id.right).performClick();
        StartProgram.settle();
        // After settle, the sent text appears in the same list.
        assertNotNull(Screen.find(list, "希望增加赛程提醒"));
        // Feedback is opened again from settings as a new screen, which must list the earlier
        // message, so it was kept and not only drawn.
        settings.findViewById(R.id.setting_fragment_feedback).performClick();
        assertNotNull(Screen.find(Screen.next(settings).getWindow().getDecorView(), "希望增加赛程提醒"));

        settings.findViewById(R.id.setting_fragment_contact_us).performClick();
        assertNotNull(Screen.find(Screen.next(settings).getWindow().getDecorView(), "客服邮箱"));
    }

    @Test
    public void aConfirmedLogoutForgetsTheTokenAndReportsItAndTheHomeFollowsNoTagsAgain() throws Exception {
        // Account 13800000001 follows 曼联, so the focus tab shows it before logout.
        LoginFragmentTest.phoneLogin("13800000001", "123456");
        // The controller is kept so the home can be paused, stopped and later brought back around
        // the settings screen.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        home.get().findViewById(R.id.home_tab_focus).performClick();
        StartProgram.settle();
        assertNotNull(Screen.find(Screen.page(home.get(), FocusUpgradeFragment.class), "曼联"));
        // The home goes to the background while the settings screen is in front, as it would on a
        // device.
        home.pause().stop();
        ActivityController<SettingActivity> settingScreen = Robolectric.buildActivity(SettingActivity.class).setup();
        SettingActivity settings = settingScreen.get();
        settings.findViewById(R.id.setting_fragment_logout).performClick();
        // Logout asks for confirmation in a dialog, and only its sure button carries it out.
        ShadowDialog.getLatestDialog().findViewById(R.id.cst_dialog_sure).performClick();
        StartProgram.settle();

        // The token is forgotten, the settings screen finishes itself, and it sets RESULT_OK for
        // the screen that started it.
        assertFalse(AccountHelper.isLogin());
        assertTrue(settings.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        // Back on the home, the focus tab loads this device's tags (none) in place of the user's.
        StartProgram.back(settingScreen, home);
        // After the home is back, its focus page no longer lists 曼联.
        assertNull(Screen.find(Screen.page(home.get(), FocusUpgradeFragment.class), "曼联"));
    }
}
