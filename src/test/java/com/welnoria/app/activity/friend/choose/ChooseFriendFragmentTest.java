/*
 * Follows the publish screen's @ button to ChooseFriendActivity, picks one followed user, and
 * checks that the pick comes back as a mention in the post text. Robolectric does not pass results
 * between activities by itself, so the test keeps the request intent and hands the chooser's
 * result back to the publish screen.
 */
package com.welnoria.app.activity.friend.choose;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.welnoria.app.AppTestRunner;
import com.welnoria.app.R;
import com.welnoria.app.Screen;
import com.welnoria.app.activity.publish.PublishActivity;
import com.welnoria.app.start.StartProgram;

import org.junit.Test;
import org.junit.runner.RunWith;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The publish screen's @: the user's follows to pick from, the picked ones mentioned in the text. */
@RunWith(AppTestRunner.class)
public class ChooseFriendFragmentTest {

    @Test
    public void aChosenFriendIsMentionedInThePost() throws Exception {
        Screen.login("13800000001", "123456");
        // As the home screen's publish dialog opens it.
        PublishActivity publish = Screen.launch(PublishActivity.class, new Intent().putExtra("key_int", 1));
        publish.findViewById(R.id.fragment_publish_at_iv).performClick();
        // peek leaves the request queued for Screen.next below, and keeps the intent that
        // receiveResult needs to match the request.
        Intent request = shadowOf(publish).peekNextStartedActivityForResult().intent;
        Activity choose = Screen.next(publish);
        assertTrue(choose instanceof ChooseFriendActivity);
        assertNotNull(Screen.find(choose.getWindow().getDecorView(), "国安永远争第一"));
        // The tap goes to the select icon in the row holding 枪手小李, not to the name.
        Screen.inRow(choose.getWindow().getDecorView(), "枪手小李", R.id.item_choose_friend_select_iv).performClick();
        choose.findViewById(R.id.iv_right_first).performClick();

        assertTrue(choose.isFinishing());
        shadowOf(publish).receiveResult(request, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        StartProgram.settle();
        // The mention is the nickname after "@", followed by a space.
        assertEquals("@枪手小李 ", ((EditText) publish.findViewById(R.id.fragment_publish_point_et)).getText().toString());
    }
}
