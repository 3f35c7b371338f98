/*
 * Builds a plain activity, passes ExpUtil.onExtDialogShow an answer parsed from JSON with exp.gold
 * set to 30, then checks that the newest dialog is showing and that a tap on its 确定 closes it.
 */
package com.welnoria.app.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.google.gson.Gson;
import com.welnoria.app.AppTestRunner;
import com.welnoria.app.Screen;
import com.welnoria.app.model.Wrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The gold dialog that an answer carrying exp.gold opens. */
@RunWith(AppTestRunner.class)
public class ExpUtilTest {

    @Test
    public void theGoldDialogOpensAndItsButtonClosesIt() throws Exception {
        // setup() takes the activity through create, start and resume, so a dialog can show over
        // its window.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ExpUtil.onExtDialogShow(activity, new Gson().fromJson("{\"code\":0,\"exp\":{\"gold\":30}}", Wrapper.class));
        // The latest dialog Robolectric saw shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        View root = dialog.getWindow().getDecorView();
        Screen.tap(root, "确定");
        assertFalse(dialog.isShowing());
    }
}
