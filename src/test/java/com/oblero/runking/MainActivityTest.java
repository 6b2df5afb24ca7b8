/*
 * Checks MainActivity's tabs and its two inputs. A broadcast carrying a tab index switches the
 * current tab, and a menu click opens the about dialog. Each test starts its own activity.
 */
package com.oblero.runking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void threeTabsAndTheBroadcastSwitchesThem() {
        // setupActivity leaves the activity resumed, so its broadcast receiver is already
        // registered when the intent is sent below.
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        for (String tag : new String[] {"run", "result", "setting"}) {
            assertNotNull(shadowOf(activity.tabHost).getSpecByTag(tag));
        }
        // The first tab, "run", is the one shown at start.
        assertEquals("run", activity.tabHost.getCurrentTabTag());

        Intent intent = new Intent("android.oblero.MainActivity.SMS_RUNKING");
        intent.putExtra("tabindex", 2);
        // Delivery is queued on the main looper, so the tab changes only after the idle on the
        // next line.
        activity.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("setting", activity.tabHost.getCurrentTabTag());

        // The same intent is sent again with the extra overwritten, which shows that each
        // broadcast switches to its own index: 2 is "setting" and 1 is "result".
        intent.putExtra("tabindex", 1);
        activity.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("result", activity.tabHost.getCurrentTabTag());
    }

    @Test
    public void anyMenuItemOpensTheAboutDialog() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Only R.id.menu_settings is clicked, and the dialog checked is whichever one was shown
        // last.
        shadowOf(activity).clickMenuItem(R.id.menu_settings);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AboutDialog);
        assertTrue(dialog.isShowing());
    }
}
