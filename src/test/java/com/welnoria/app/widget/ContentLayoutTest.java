/*
 * Renders into one ContentLayout twice: a null comment leaves it with no child views, then a
 * comment parsed by Gson, with an anon name and a single text part but no user, must produce a
 * view whose text is that name, a colon and the text.
 */
package com.welnoria.app.widget;

import com.google.gson.Gson;
import com.welnoria.app.AppTestRunner;
import com.welnoria.app.Screen;
import com.welnoria.app.model.Comment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** A quoted reply's body in the comment lists: its text behind its author's name. */
@RunWith(AppTestRunner.class)
public class ContentLayoutTest {

    @Test
    public void aReplyWithoutAUserIsPrefixedByItsAnonNameAndNoReplyAddsNothing() {
        ContentLayout layout = new ContentLayout(RuntimeEnvironment.getApplication());
        layout.createContent(null, false, false, true);
        assertEquals(0, layout.getChildCount());

        Comment anonymous = new Gson().fromJson("{\"anon\":\"路人甲\",\"content\":[{\"type\":\"text\",\"text\":\"好球\"}]}", Comment.class);
        layout.createContent(anonymous, false, false, true);
        assertNotNull(Screen.find(layout, "路人甲:好球"));
    }
}
