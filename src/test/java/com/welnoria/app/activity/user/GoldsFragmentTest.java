/*
 * Checks the user centre's gold list and the rules page behind its help icon. The day list is read
 * straight from GoldsFragment's adapter. Its first and last rows are compared with dates formatted
 * by SimpleDateFormat in the machine's default time zone, so the expected strings depend on where
 * the test runs.
 */
package com.welnoria.app.activity.user;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.welnoria.app.AppTestRunner;
import com.welnoria.app.R;
import com.welnoria.app.Screen;
import com.welnoria.app.activity.home.MainActivity;
import com.welnoria.app.activity.integral.rule.IntegralRuleActivity;
import com.welnoria.app.model.GoldsInDay;
import com.welnoria.app.start.StartProgram;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The user centre's golds: one row per day, newest first, and the points rules behind the help icon. */
@RunWith(AppTestRunner.class)
public class GoldsFragmentTest {

    /**
     * Searches the rules page's whole view tree for the row holding rule. It returns the text of
     * that row's finish-state label.
     */
    private static String state(Activity rules, String rule) {
        View page = rules.getWindow().getDecorView();
        return ((TextView) Screen.inRow(page, rule, R.id.integral_rule_item_tv_isfinish)).getText().toString();
    }

    @Test
    public void theDaysRunNewestFirstAndHelpOpensTheRulesWithTodaysLoginAndTheRegisteringDone() throws Exception {
        Screen.login("13800000001", "123456");
        MainActivity main = Screen.launch(MainActivity.class);
        main.findViewById(R.id.rl_user_center).performClick();
        StartProgram.settle();
        // The adapter's list is used as shown: index 0 is the newest day and the last index is the
        // oldest.
        List<GoldsInDay> days = Screen.fragment(main, GoldsFragment.class).getAdapter().getList();
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        assertEquals(day.format(new Date()), days.get(0).getDate());
        // The oldest row must fall on the day of this fixed millisecond value, formatted the same
        // way. Its first gold must be the registering one.
        assertEquals(day.format(new Date(1767614400000L)), days.get(days.size() - 1).getDate());
        assertEquals("注册账号", days.get(days.size() - 1).getGolds().get(0).getName());

        // The help icon lives in GoldsFragment's own page, so it is found there and not in the
        // activity's root.
        Screen.page(main, GoldsFragment.class).findViewById(R.id.iv_help).performClick();
        Activity rules = Screen.next(main);
        assertTrue(rules instanceof IntegralRuleActivity);
        // 已完成 marks a finished rule. Today's login counts as finished because of the login at the
        // start of this test.
        assertEquals("已完成", state(rules, "每日登录"));
        assertEquals("已完成", state(rules, "注册账号"));
    }
}
