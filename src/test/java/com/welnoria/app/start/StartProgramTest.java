package com.welnoria.app.start;

import com.welnoria.app.AppTestRunner;
import com.welnoria.app.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The start command shows and reaches what the device shows: a swiped pager, a dialog over the screen, toasts. */
@RunWith(AppTestRunner.class)
public class StartProgramTest {

    @Test
    public void swipesTheIntroThroughTapsInTheDialogOverTheScreenAndPrintsTheToast() throws Exception {
        Screen.login("13800000002", "123456");
        String swipe = "swipe:infinite_anim_circle,";
        System.setProperty("start.actions", swipe + swipe + swipe + swipe + "rl_write,dialog_publish_point_iv,tv_right_first");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream console = System.out;
        System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
        try {
            new StartProgram().start();
        } finally {
            System.setOut(console);
            System.clearProperty("start.actions");
        }
        String[] steps = out.toString(StandardCharsets.UTF_8).split("==== ");
        // The third swipe shows the intro's fourth slide; the fourth reaches the last, and the intro goes.
        assertTrue(steps[4].contains("积分换好礼"));
        assertTrue(steps[5].startsWith("swipe:infinite_anim_circle (MainActivity)\n推荐\n"));
        assertFalse(steps[5].contains("积分换好礼"));
        assertTrue(steps[6].startsWith("rl_write (MainActivity, PublishDialog over it)\n发帖\n投票\n晒图\n"));
        assertTrue(steps[7].startsWith("dialog_publish_point_iv (PublishActivity)\n"));
        assertTrue(steps[8].startsWith("tv_right_first (PublishActivity)\ntoast: 请选择球迷会！\n"));
    }
}
