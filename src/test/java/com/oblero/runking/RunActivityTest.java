/*
 * Drives RunActivity by hand: spinners pick the mode and the limit, and the start button starts
 * and stops a run. The run's Timer is cancelled at once, and its task is then run directly, so
 * each call is one clock tick. Position and satellite updates are pushed through the location
 * manager's shadow. The stored "setting" profile decides whether the first-use prompt appears.
 * Saved runs are checked through the "oblero_db" tables and ResultActivity.
 */
package com.oblero.runking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.location.GnssStatus;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.Spinner;

import com.oblero.database.DatabaseHelper;

import java.text.DecimalFormat;
import java.time.Duration;

import org.achartengine.GraphicalView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;

@RunWith(RobolectricTestRunner.class)
public class RunActivityTest {
    /**
     * The application context gives the tests the same shared preferences and database that the
     * activities use.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    private RunActivity startRunScreen() {
        // With height and weight stored, the screen skips its first-use prompt, and the calorie
        // figures below use the 60 kg weight.
        app.getSharedPreferences("setting", Context.MODE_PRIVATE).edit()
                .putInt("INT_HEIGHT", 175).putInt("INT_WEIGHT", 60).commit();
        return Robolectric.setupActivity(RunActivity.class);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Each spinner's selection is delivered on the main looper, so idling after each one lets the
     * mode update the limit choices before the limit is set.
     */
    private static void selectMode(RunActivity activity, int mode, int limit) {
        ((Spinner) activity.findViewById(R.id.spinner_mode)).setSelection(mode);
        idle();
        ((Spinner) activity.findViewById(R.id.spinner_limit)).setSelection(limit);
        idle();
    }

    /** Starts the run, then drives the clock by hand: the Timer is stopped and its ticks drained. */
    private static void pressStartAndStopTimer(RunActivity activity) {
        activity.start.performClick();
        // Cancelling stops the Timer's own thread, so ticks happen only when a test calls
        // task.run(), and the count can be predicted.
        activity.timer.cancel();
        idle();
    }

    private static int ticksUntilEnd(RunActivity activity, int limit) {
        int ticks = 0;
        // The loop ends when the activity drops its timer, when the limit is reached, or when a
        // dialog is showing, whichever comes first; it returns the ticks it ran.
        while (activity.timer != null && ticks < limit && isRunning(activity)) {
            activity.task.run();
            idle();
            ticks++;
        }
        return ticks;
    }

    private static boolean isRunning(RunActivity activity) {
        // The latest dialog may be one left over from earlier in the test, and only whether it is
        // showing counts.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing();
    }

    private static long count(String table) {
        SQLiteDatabase db = new DatabaseHelper(RuntimeEnvironment.getApplication(), "oblero_db")
                .getReadableDatabase();
        return DatabaseUtils.queryNumEntries(db, table);
    }

    @Test
    public void firstUseSendsTheUserToTheSettingsTab() {
        // MainActivity is set up first so that its tab host exists to be switched when the
        // prompt's button is pressed.
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        Robolectric.setupActivity(RunActivity.class);
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("第一次使用，请输入您的基本情况:", shadowOf(prompt).getMessage().toString());
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("setting", main.tabHost.getCurrentTabTag());
    }

    @Test
    public void timedRunWithNoOrCustomLimitIsRefused() {
        RunActivity activity = startRunScreen();
        // Mode 1 is the timed run; limit index 0 and index 7 are both refused, and no timer is
        // created.
        selectMode(activity, 1, 0);
        activity.start.performClick();
        assertNull(activity.timer);
        assertEquals("请选择跑步时间",
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        selectMode(activity, 1, 7);
        activity.start.performClick();
        assertNull(activity.timer);
    }

    @Test
    public void freeRunClockCountsUpAndSamplesSpeedEachMinute() {
        RunActivity activity = startRunScreen();
        pressStartAndStopTimer(activity);
        String before = activity.timeview.getText().toString();
        // Six hundred ticks move the minute field from 0 to 1 and leave the last two fields as
        // they were, so one tick is a tenth of a second; one speed sample is taken in that minute.
        for (int i = 0; i < 600; i++) {
            activity.task.run();
        }
        idle();
        String[] was = before.split(":");
        assertEquals("0:1:" + was[2] + ":" + was[3], activity.timeview.getText().toString());
        assertEquals(1, activity.rundata.speeds.size());
    }

    @Test
    public void timedRunCountsDownEndsAtZeroAndSavesOnYes() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        RunActivity activity = startRunScreen();
        selectMode(activity, 1, 1);
        // Limit index 1 in timed mode sets the clock to five minutes before the run starts.
        assertEquals("0:5:0:0", activity.timeview.getText().toString());
        pressStartAndStopTimer(activity);
        activity.task.run();
        idle();
        assertTrue(activity.timeview.getText().toString().startsWith("0:4:59:"));

        // Five minutes at a tenth of a second per tick is 3000 ticks; the window of 2991 to 3000
        // allows the countdown to end a few ticks early, and the cap of 3100 stops a run that
        // never ends.
        int ticks = ticksUntilEnd(activity, 3100);
        assertTrue("ended after " + ticks, ticks <= 3000 && ticks > 2990);
        assertEquals(5, activity.rundata.speeds.size());
        // After the end the display shows the full limit again, and one speed sample has been kept
        // for each minute.
        assertEquals("0:5:0:0", activity.timeview.getText().toString());

        AlertDialog end = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(shadowOf(end).getMessage().toString().contains("积分"));
        // The positive button saves the five samples and one workout row, then switches
        // MainActivity to the "result" tab.
        end.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(5, count("speed_data"));
        assertEquals(1, count("workout"));
        assertEquals("result", main.tabHost.getCurrentTabTag());
    }

    @Test
    public void fixesGiveDistanceSpeedAndCaloriesAndTheSavedRunShowsInResults() {
        RunActivity activity = startRunScreen();
        ShadowLocationManager gps = shadowOf(activity.locationManager);
        pressStartAndStopTimer(activity);
        Location first = fix(31.0, 121.0, 0f);
        gps.simulateLocation(first);
        // Advancing the looper 5 s puts a gap in time between the two fixes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Location second = fix(31.001, 121.0, 3f);
        gps.simulateLocation(second);
        idle();

        double dist = first.distanceTo(second);
        DecimalFormat df = new DecimalFormat("#0.##");
        assertEquals("里程:" + df.format(dist / 1000.0) + " km", activity.distview.getText().toString());
        // The reported speed is the fix's 3 m/s times 3.6, which is 10.8 km/h.
        assertEquals("速度:" + df.format(3 * 3.6) + " km/h", activity.speedview.getText().toString());
        // Calories are the 60 kg weight times the kilometres times 1.036.
        assertEquals("消耗:" + df.format(60 * dist / 1000.0 * 1.036) + " kcal",
                activity.calorieView.getText().toString());
        assertEquals("GPS状态:正常", activity.gps_status.getText().toString());

        // A minute of ticks gives the run elapsed time before it is stopped and saved.
        for (int i = 0; i < 600; i++) {
            activity.task.run();
        }
        idle();
        activity.start.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        SQLiteDatabase db = new DatabaseHelper(app, "oblero_db").getReadableDatabase();
        Cursor row = db.rawQuery("select dist from workout", null);
        row.moveToFirst();
        // The saved distance is in kilometres, rounded to two places; a step of 0.001° of latitude
        // is about 111 m, so round(11.1) / 100 gives 0.11.
        assertEquals(Math.round(dist / 10) / 100d, row.getDouble(0), 1e-9);
        row.close();
        ResultActivity results = Robolectric.setupActivity(ResultActivity.class);
        assertTrue(results.chartView.getChildAt(0) instanceof GraphicalView);
    }

    @Test
    @Config(instrumentedPackages = "com.oblero.runking") // its clock follows the looper's
    public void aRunCountsOnlyItsOwnDistanceAndTimeWithFractionsKept() {
        RunActivity activity = startRunScreen();
        ShadowLocationManager gps = shadowOf(activity.locationManager);
        pressStartAndStopTimer(activity);
        gps.simulateLocation(fix(31.0, 121.0, 0f));
        idle();
        // Stopping and pressing the negative button ends the first run without saving it.
        activity.start.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // The runner waits a minute and moves away before starting the next run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        // The second run starts about 1.1 km north of the first run's only fix, so the gap between
        // the two runs must not count toward this run's distance.
        pressStartAndStopTimer(activity);
        Location previous = fix(31.01, 121.0, 0f);
        gps.simulateLocation(previous);
        double dist = 0;
        for (int i = 1; i <= 3; i++) {
            // Three steps of 1.5 s each give 4.5 s of run time, which the test expects as a
            // total_time of 4.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
            Location next = fix(31.01 + i * 0.001, 121.0, 3f);
            gps.simulateLocation(next);
            dist += previous.distanceTo(next);
            previous = next;
        }
        idle();
        // Only the three moves of this run are summed, and the sum is compared unrounded, to
        // within a micrometre.
        assertEquals(dist, activity.rundata.total_dist, 1e-6);
        assertEquals(4, activity.rundata.total_time);
    }

    @Test
    public void satelliteStatusShowsTheCount() {
        RunActivity activity = startRunScreen();
        GnssStatus.Builder builder = new GnssStatus.Builder();
        for (int svid = 1; svid <= 3; svid++) {
            // The twelve arguments are constellation, svid, carrier-to-noise density, elevation,
            // azimuth, the ephemeris, almanac and used-in-fix flags, then carrier frequency and
            // baseband density, both marked as absent.
            builder.addSatellite(GnssStatus.CONSTELLATION_GPS, svid, 30, 45, 90, true, true, true,
                    false, 0, false, 0);
        }
        shadowOf(activity.locationManager).simulateGnssStatus(builder.build());
        idle();
        assertEquals("搜索到：3颗卫星", activity.gps_nr.getText().toString());
    }

    @Test
    public void runSummaryBundleNeedsElapsedTime() {
        RunData data = new RunData();
        // An empty RunData has no elapsed time and gives no bundle.
        assertNull(data.makeRunActivityBundle());
        data.total_dist = 1200;
        data.total_time = 400;
        Bundle bundle = data.makeRunActivityBundle();
        // 1200 m over 400 gives an average speed of 3.0.
        assertEquals(3.0, bundle.getDouble("avSpeed"), 1e-9);
        assertEquals(1200, bundle.getDouble("total_dist"), 1e-9);
        assertEquals(400, bundle.getLong("total_time"));
    }

    private static Location fix(double latitude, double longitude, float speed) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setSpeed(speed);
        // The elapsed-realtime stamp follows the looper's clock, so fixes made after idleFor carry
        // the later time.
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return location;
    }
}
