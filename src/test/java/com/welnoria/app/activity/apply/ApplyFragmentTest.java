/*
 * Tests the form for applying to be a club's chairman. submit fills the name, phone and note
 * fields, presses enter, settles, and returns the last toast, so each check is the message the
 * form or server gave. One test reaches the form through the club's fans list and relies on the
 * server keeping the stored application. The other launches the form directly for club 2 and walks
 * its check messages from logged out onward.
 */
package com.welnoria.app.activity.apply;

import android.app.Activity;
import android.content.Intent;

import com.welnoria.app.AppTestRunner;
import com.welnoria.app.R;
import com.welnoria.app.Screen;
import com.welnoria.app.activity.association.terminal.AssociationTerminalActivity;
import com.welnoria.app.start.StartProgram;

import org.junit.Test;
import org.junit.runner.RunWith;

import static com.welnoria.app.activity.association.terminal.AssociationTerminalFragmentTest.club;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Applying to be a club's chairman, from the club's fans list. */
@RunWith(AppTestRunner.class)
public class ApplyFragmentTest {

    private static String submit(Activity apply, String name, String phone, String weixin) throws InterruptedException {
        Screen.type(apply, R.id.fragment_apply_name, name);
        Screen.type(apply, R.id.fragment_apply_phone, phone);
        // The third argument goes into the note field.
        Screen.type(apply, R.id.fragment_apply_note, weixin);
        apply.findViewById(R.id.fragment_apply_enter).performClick();
        StartProgram.settle();
        // Returns null if the submit showed no toast.
        return Screen.toast();
    }

    @Test
    public void aGoodFormFromTheFansListIsStoredOnce() throws Exception {
        // Logs in through the login screen, since the club page and form need a user.
        Screen.login("13800000003", "123456");
        AssociationTerminalActivity club = club("1");
        // The club's more button starts the fans list, from which the 我要当会长 line starts the form.
        club.findViewById(R.id.iv_more).performClick();
        Activity fans = Screen.next(club);
        Screen.tap(fans.getWindow().getDecorView(), "~我要当会长~");
        Activity apply = Screen.next(fans);
        assertTrue(apply instanceof ApplyActivity);

        assertEquals("申请成功！", submit(apply, "李明", "13800000003", "lm_gooner"));
        // A successful submit finishes the form. Relaunching with the same intent (same club) then
        // reaches the server's duplicate check.
        assertTrue(apply.isFinishing());
        // The server holds the application: a second one for the club is refused.
        assertEquals("已经申请过了", submit(Screen.launch(ApplyActivity.class, apply.getIntent()), "李明", "13800000003", ""));
    }

    @Test
    public void theFormShowsTheServersChecks() throws Exception {
        Intent intent = new Intent();
        intent.putExtra("key_string", "2");
        ApplyActivity apply = Screen.launch(ApplyActivity.class, intent);
        // Submitting while logged out is refused before the fields are checked.
        assertEquals("请先登录", submit(apply, "李明", "13800000003", ""));

        Screen.login("13800000003", "123456");
        assertEquals("请输入姓名", submit(apply, "", "13800000003", ""));
        assertEquals("请输入正确的手机号", submit(apply, "李明", "12345", ""));
        // Failed checks leave the form open for another try.
        assertFalse(apply.isFinishing());
    }
}
