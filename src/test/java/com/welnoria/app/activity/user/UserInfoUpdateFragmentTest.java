/*
 * Checks profile editing: nickname, sign and gender are saved through the server and shown again
 * on other screens. It also checks the name rules: an empty name, a name another user has taken,
 * and the user's own name. The last test creates a brand-new account with RegisterFragmentTest's
 * verified-code helper, to cover a profile with no avatar.
 */
package com.welnoria.app.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnoria.app.AppTestRunner;
import com.welnoria.app.R;
import com.welnoria.app.Screen;
import com.welnoria.app.activity.home.MainActivity;
import com.welnoria.app.activity.ta.PersonalTerminalActivity;
import com.welnoria.app.start.StartProgram;

import org.junit.Test;
import org.junit.runner.RunWith;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 编辑资料 from the settings screen: nickname, gender and sign saved by the server. */
@RunWith(AppTestRunner.class)
public class UserInfoUpdateFragmentTest {

    @Test
    public void theEditedProfileIsSavedAndShownOnReload() throws Exception {
        Screen.login("13800000005", "123456");
        UserSettingActivity settings = Screen.launch(UserSettingActivity.class);
        // The more-info row of the settings screen opens the editor.
        settings.findViewById(R.id.setting_fragment_info_more).performClick();
        Activity edit = Screen.next(settings);
        Screen.type(edit, R.id.edit_user_update_name, "边锋快马");
        Screen.type(edit, R.id.et_sign, "速度就是一切");
        // Tapping the female label selects the gender before saving.
        edit.findViewById(R.id.female_tv).performClick();
        edit.findViewById(R.id.tv_right_first).performClick();
        StartProgram.settle();
        assertEquals("修改成功！", Screen.toast());
        // A successful save finishes the editor.
        assertTrue(edit.isFinishing());

        MainActivity main = Screen.launch(MainActivity.class);
        main.findViewById(R.id.rl_user_center).performClick();
        StartProgram.settle();
        // A new main screen is launched, so the sign shown comes from a reload and not from the
        // editor.
        assertNotNull(Screen.find(Screen.page(main, UserCenterFragment.class), "速度就是一切"));
        // key_string carries the id of the account edited above, for its personal page.
        Intent page = new Intent().putExtra("key_string", "5");
        View root = Screen.launch(PersonalTerminalActivity.class, page).getWindow().getDecorView();
        assertNotNull(Screen.find(root, "边锋快马"));
        assertNotNull(Screen.find(root, "速度就是一切"));
        ImageView gender = (ImageView) root.findViewById(R.id.fragment_personal_terminal_sex_iv);
        // getCreatedFromResId shows which drawable resource the gender icon was built from, and
        // here it must be the female one.
        assertEquals(R.drawable.icon_female, shadowOf(gender.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void anEmptyOrATakenNicknameShowsItsMessageAndTheOwnNameStillSaves() throws Exception {
        Screen.login("13800000005", "123456");
        UserInfoUpdateActivity edit = Screen.launch(UserInfoUpdateActivity.class);
        // The current name is saved first, so it can be typed back in afterwards.
        String own = ((TextView) edit.findViewById(R.id.edit_user_update_name)).getText().toString();
        // An empty name is refused locally, so the toast is read without a settle.
        Screen.type(edit, R.id.edit_user_update_name, "");
        edit.findViewById(R.id.tv_right_first).performClick();
        assertEquals("名字不能为空！", Screen.toast());
        // This name belongs to another account, so the server refuses it.
        Screen.type(edit, R.id.edit_user_update_name, "红魔老张");
        edit.findViewById(R.id.tv_right_first).performClick();
        StartProgram.settle();
        assertEquals("昵称已被使用", Screen.toast());

        // Typing the user's own name back in must pass, because the taken-name check does not
        // count the user's own name.
        Screen.type(edit, R.id.edit_user_update_name, own);
        edit.findViewById(R.id.tv_right_first).performClick();
        StartProgram.settle();
        assertEquals("修改成功！", Screen.toast());
    }

    @Test
    public void aNewUserWithoutAnAvatarSavesTheProfile() throws Exception {
        RegisterActivity register = Screen.launch(RegisterActivity.class);
        // The new account's 8-character password passes the length check.
        RegisterFragmentTest.submitWithAVerifiedCode(register, "13800000009", "12345678");
        assertTrue(Screen.login("13800000009", "12345678").isFinishing());

        // The new account has no avatar yet, and saving must still succeed.
        UserInfoUpdateActivity edit = Screen.launch(UserInfoUpdateActivity.class);
        Screen.type(edit, R.id.edit_user_update_name, "新来的球迷");
        edit.findViewById(R.id.tv_right_first).performClick();
        StartProgram.settle();
        assertEquals("修改成功！", Screen.toast());
    }
}
