/*
 * Logs in as the seeded phone user, opens the messages activity and works with its two pages, each
 * fetched as the view of a given fragment class. The reply test writes through the list and then
 * reads the result back from user 1's page, so it checks that the send reached the data that page
 * loads.
 */
package com.welnoria.app.personal.comment;

import android.app.Activity;
import android.view.View;

import com.welnoria.app.AppTestRunner;
import com.welnoria.app.R;
import com.welnoria.app.Screen;
import com.welnoria.app.personal.GoldGoodsActivity;
import com.welnoria.app.personal.PersonalTerminalActivity;
import com.welnoria.app.personal.UpgradeLogin;
import com.welnoria.app.start.StartProgram;

import org.junit.Test;
import org.junit.runner.RunWith;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** My messages: the replies to my comments and posts, answered from the list, and the system messages. */
@RunWith(AppTestRunner.class)
public class MessageFragmentTest {

    @Test
    public void aReplyToMeIsAnsweredFromTheList() throws Exception {
        UpgradeLogin.login("13800000001");
        Activity messages = Screen.launch(MyCommentsActivity.class);
        View replies = Screen.page((MyCommentsActivity) messages, MyCommentsUpgradeFragment.class);
        assertNotNull(Screen.find(replies, "哪里买的"));
        // The reply row is tapped by its time text, and the test expects the reply_content field
        // to be ready for typing after that tap.
        Screen.tap(replies, "12-05 12:00");
        Screen.type(messages, R.id.reply_content, "淘宝上买的");
        messages.findViewById(R.id.send).performClick();
        // This settle comes before the next launch so that the sent reply is stored before the
        // page loads its comments.
        StartProgram.settle();

        Activity me = Screen.launch(PersonalTerminalActivity.class, new android.content.Intent().putExtra("key-id", "1"));
        Screen.tap(me.getWindow().getDecorView(), "TA的评论");
        assertNotNull(Screen.find(me.getWindow().getDecorView(), "淘宝上买的"));
    }

    @Test
    public void aSystemMessageOpensWhatItNames() throws Exception {
        UpgradeLogin.login("13800000001");
        Activity messages = Screen.launch(MyCommentsActivity.class);
        View system = Screen.page((MyCommentsActivity) messages, ServerMessageFragment.class);
        assertNotNull(Screen.find(system, "你的态度被设为精华"));
        Screen.tap(system, "金币商城上新");
        assertTrue(Screen.next(messages) instanceof GoldGoodsActivity);
    }
}
