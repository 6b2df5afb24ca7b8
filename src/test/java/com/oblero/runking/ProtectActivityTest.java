/*
 * Checks the slide-to-unlock button of ProtectActivity by sending synthetic touches through the
 * activity's dispatchTouchEvent. A drag across the whole track shows the "touch" toast and returns
 * the button to its start. A drag that is too short, or one that starts off the button, shows no
 * toast.
 */
package com.oblero.runking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProtectActivityTest {

    /** Slides from the middle of the button by dx, through the activity's own touches. */
    private static void slide(ProtectActivity activity, float dx) {
        // getLocationInWindow gives window coordinates, which are the coordinates
        // dispatchTouchEvent expects, so the press lands on the button's centre.
        View button = activity.mSlidingButton;
        int[] at = new int[2];
        button.getLocationInWindow(at);
        float x = at[0] + button.getWidth() / 2f, y = at[1] + button.getHeight() / 2f;
        touch(activity, MotionEvent.ACTION_DOWN, x, y);
        // One MOVE halfway along gives the activity's move handling a step between DOWN and UP
        // instead of a jump.
        touch(activity, MotionEvent.ACTION_MOVE, x + dx / 2, y);
        touch(activity, MotionEvent.ACTION_UP, x + dx, y);
    }

    private static void touch(ProtectActivity activity, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // The down time and the event time are equal, and the final 0 is the meta state; each call
        // builds a one-pointer event.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        activity.dispatchTouchEvent(event);
        // recycle returns the pooled event once it has been dispatched.
        event.recycle();
    }

    @Test
    public void completedSlideShowsTheToast() {
        ProtectActivity activity = Robolectric.setupActivity(ProtectActivity.class);
        View track = (View) activity.mSlidingButton.getParent();
        // Sliding by the whole track width from the button's centre carries the touch past the
        // track's end.
        slide(activity, track.getWidth());
        assertEquals("touch", ShadowToast.getTextOfLatestToast());
        // Translation 0 means the button went back to its start once the slide was done.
        assertEquals(0f, activity.mSlidingButton.getTranslationX(), 0);
    }

    @Test
    public void shortSlideOrOneOffTheButtonShowsNothing() {
        ProtectActivity activity = Robolectric.setupActivity(ProtectActivity.class);
        // Half the button's width, measured from its centre, stays far short of the track's end.
        slide(activity, activity.mSlidingButton.getWidth() / 2f);
        View track = (View) activity.mSlidingButton.getParent();
        int[] at = new int[2];
        activity.mSlidingButton.getLocationInWindow(at);
        // Fifty pixels above the button, so the press starts off the button while the UP still
        // reaches the track's width.
        float y = at[1] - 50;
        touch(activity, MotionEvent.ACTION_DOWN, 1, y);
        touch(activity, MotionEvent.ACTION_UP, track.getWidth(), y);
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
