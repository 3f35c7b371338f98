/*
 * Covers the message centre's tabs: replies, mentions, server notices and private conversations.
 * Tabs are switched by tapping their titles on the activity's root view. Persistence is checked
 * either by logging in as the other user or by relaunching the screen.
 */
package com.welnoria.app.activity.user;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.welnoria.app.AppTestRunner;
import com.welnoria.app.R;
import com.welnoria.app.Screen;
import com.welnoria.app.activity.post.PostTerminalActivity;
import com.welnoria.app.start.StartProgram;

import org.junit.Test;
import org.junit.runner.RunWith;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** 我的消息: replies, @-mentions, private messages and server notices. */
@RunWith(AppTestRunner.class)
public class UserMessageFragmentTest {

    @Test
    public void repliesByOthersAreListedAndAnsweredFromThere() throws Exception {
        Screen.login("13800000001", "123456");
        UserMessageActivity messages = Screen.launch(UserMessageActivity.class);
        View replies = Screen.page(messages, UserMessageByReplyFragment.class);
        assertNotNull(Screen.find(replies, "哪里买的"));
        // Only other users' replies are listed, so this text must not appear here.
        assertNull(Screen.find(replies, "我来踢后卫"));

        // Tapping a reply opens the bottom reply bar for that reply, not a new screen.
        Screen.tap(replies, "哪里买的");
        View bar = replies.findViewById(R.id.pull_bottom_layout);
        EditText reply = (EditText) bar.findViewById(R.id.reply_content);
        // The hint names the floor and the replier. This shows the answer is aimed at that reply.
        assertEquals("回复1楼国安永远争第一:", reply.getHint().toString());
        reply.setText("官网就有");
        // The send button sits in the same bottom bar as the input.
        bar.findViewById(R.id.send).performClick();
        StartProgram.settle();

        // Logging in as the replied-to user shows that the answer reached the server.
        Screen.login("13800000004", "123456");
        View theirs = Screen.page(Screen.launch(UserMessageActivity.class), UserMessageByReplyFragment.class);
        assertNotNull(Screen.find(theirs, "官网就有"));
    }

    @Test
    public void aMentionAndANoticeOpenTheirPosts() throws Exception {
        Screen.login("13800000001", "123456");
        UserMessageActivity messages = Screen.launch(UserMessageActivity.class);
        // The mention row opens the post it came from.
        Screen.tap(Screen.page(messages, UserMessageAtMeFragment.class), "@了你");
        Activity mentioned = Screen.next(messages);
        assertTrue(mentioned instanceof PostTerminalActivity);
        assertNotNull(Screen.find(mentioned.getWindow().getDecorView(), "德比日"));

        // The notices tab is opened by its title before its list is read.
        Screen.tap(messages.getWindow().getDecorView(), "系统消息");
        // A notice opens the post it refers to.
        Screen.tap(Screen.page(messages, UserMessageFromServerFragment.class), "你的态度被设为精华");
        assertNotNull(Screen.find(Screen.next(messages).getWindow().getDecorView(), "今晚老特拉福德见"));
    }

    @Test
    public void aPrivateMessageIsSentInItsConversationAndSeenOnReload() throws Exception {
        Screen.login("13800000001", "123456");
        UserMessageActivity messages = Screen.launch(UserMessageActivity.class);
        Screen.tap(messages.getWindow().getDecorView(), "我的留言");
        // A conversation row is found by its latest message text.
        Screen.tap(Screen.page(messages, UserMessageFriendsFragment.class), "工体见！");
        Activity chat = Screen.next(messages);
        assertTrue(chat instanceof UserImActivity);
        // The chat screen shows the other user's name.
        assertNotNull(Screen.find(chat.getWindow().getDecorView(), "国安永远争第一"));
        Screen.type(chat, R.id.reply_content, "周日一起去");
        chat.findViewById(R.id.send).performClick();
        StartProgram.settle();
        // The sent message appears in the open chat after settling.
        assertNotNull(Screen.find(chat.getWindow().getDecorView(), "周日一起去"));

        UserMessageActivity again = Screen.launch(UserMessageActivity.class);
        Screen.tap(again.getWindow().getDecorView(), "我的留言");
        // After a reload, the conversation is found by the message just sent. So the list shows
        // the newest message, and the chat still shows the older one.
        Screen.tap(Screen.page(again, UserMessageFriendsFragment.class), "周日一起去");
        assertNotNull(Screen.find(Screen.next(again).getWindow().getDecorView(), "工体见！"));
    }
}
