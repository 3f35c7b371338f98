/*
 * Checks the user-centre tab for a logged-in user. It looks for today's login gold row, then opens
 * posts, messages, settings and follows in turn. Each button click is followed at once by
 * Screen.next, which pairs the button with the activity it started.
 */
package com.welnoria.app.activity.user;

import android.app.Activity;

import com.welnoria.app.AppTestRunner;
import com.welnoria.app.R;
import com.welnoria.app.Screen;
import com.welnoria.app.activity.home.MainActivity;
import com.welnoria.app.start.StartProgram;

import org.junit.Test;
import org.junit.runner.RunWith;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The user-centre tab: the gold records and the screens it opens for a logged-in user. */
@RunWith(AppTestRunner.class)
public class UserCenterFragmentTest {

    @Test
    public void showsTheGoldRecordsAndOpensPostsFollowsMessagesAndSettings() throws Exception {
        Screen.login("13800000001", "123456");
        MainActivity main = Screen.launch(MainActivity.class);
        // The tab switch needs a settle before the gold page can be read.
        main.findViewById(R.id.rl_user_center).performClick();
        StartProgram.settle();
        // Today's record, from the server's daily login gold.
        assertNotNull(Screen.find(Screen.page(main, GoldsFragment.class), "每日登录"));

        main.findViewById(R.id.layout_post).performClick();
        assertTrue(Screen.next(main) instanceof UserPostsActivity);
        main.findViewById(R.id.layout_message).performClick();
        assertTrue(Screen.next(main) instanceof UserMessageActivity);
        main.findViewById(R.id.iv_user_setting).performClick();
        assertTrue(Screen.next(main) instanceof UserSettingActivity);
        main.findViewById(R.id.layout_follow).performClick();
        // The follows screen is kept, so its content can be checked after it opens.
        Activity follows = Screen.next(main);
        assertTrue(follows instanceof UserPersonalFollowsActivity);
        // A followed user's nickname must appear in the follows list.
        assertNotNull(Screen.find(follows.getWindow().getDecorView(), "枪手小李"));
    }
}
