/*
 * Opens a ZoomDialog over a bare Robolectric activity with two picture URLs and start index 1, and
 * calls StartProgram.settle after show(). It then takes the pager from the dialog's
 * ImageNaviPagerView, checks its page and the counter texts, and checks that a click on a pager
 * child dismisses the dialog.
 */
package com.welnoria.app.widget.photopage;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.welnoria.app.AppTestRunner;
import com.welnoria.app.R;
import com.welnoria.app.start.StartProgram;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The zoom dialog: a full-screen pager of pictures with its page counter; a tap closes it. */
@RunWith(AppTestRunner.class)
public class ZoomDialogTest {

    @Test
    public void opensAtThePictureAskedForCountsThePagesAndClosesOnATap() throws Exception {
        Activity screen = Robolectric.setupActivity(Activity.class);
        ZoomDialog zoom = new ZoomDialog(screen, Arrays.asList(
                "http://img.sportsapp.example/post4a.jpg?w=640&h=480",
                "http://img.sportsapp.example/post4b.jpg?w=640&h=480"), 1);
        zoom.show();
        StartProgram.settle();
        ImageNaviPagerView navi = (ImageNaviPagerView) zoom.findViewById(R.id.dialog_zoom_navi);
        ViewPager pager = navi.getViewPager();
        // Start index 1 is the second URL, and the counter is one-based, so it reads 2 of 2.
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2", ((TextView) zoom.findViewById(R.id.iinp_indication_num)).getText().toString());
        assertEquals("2", ((TextView) zoom.findViewById(R.id.iinp_indication_total)).getText().toString());

        pager.getChildAt(0).performClick();
        assertFalse(zoom.isShowing());
    }
}
