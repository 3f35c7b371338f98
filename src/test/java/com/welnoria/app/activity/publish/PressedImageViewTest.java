/*
 * Feeds a PressedImageView a synthetic down and up 50 ms apart while it sits in a ScrollView. It
 * then advances the main looper by one second so that delayed press and release work runs, and
 * checks that the listener fired exactly once and the view is no longer pressed.
 */
package com.welnoria.app.activity.publish;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.welnoria.app.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The dimming image button: a tap clicks once, after its release ramp, and leaves it unpressed. */
@RunWith(AppTestRunner.class)
public class PressedImageViewTest {

    @Test
    public void aQuickTapInAScrollingParentClicksOnceAndEndsThePress() {
        Context context = RuntimeEnvironment.getApplication();
        PressedImageView button = new PressedImageView(context, null);
        // Inside a scrolling parent, Android delays a child's pressed state on touch down, which
        // is the case this test covers.
        new ScrollView(context).addView(button);
        int[] clicks = {0};
        button.setOnClickListener(v -> clicks[0]++);
        long now = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        // One second of looper time covers the tap timeout and the release ramp, so their pending
        // callbacks have run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, clicks[0]);
        assertFalse(button.isPressed());
    }
}
