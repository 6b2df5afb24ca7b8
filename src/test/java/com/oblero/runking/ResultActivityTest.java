/*
 * Fills the workout and speed_data tables of the helper's "oblero_db" database, opens
 * ResultActivity and picks a period in its spinner. It then reads the x and y lists that the speed
 * chart keeps. Periods 0 to 3 show the latest run's speed samples, the current month by day, the
 * year by month and every run by year. The second y series is kcal divided by 100 in each grouping
 * checked here.
 */
package com.oblero.runking;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.Spinner;

import com.oblero.database.DatabaseHelper;

import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.achartengine.GraphicalView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ResultActivityTest {
    /**
     * One day in milliseconds, 86,400,000.
     */
    private static final long DAY = 24 * 3600 * 1000L;
    /**
     * Each test has a fresh instance and so a fresh handle; rows must be written before
     * setupActivity, because the activity reads them while it starts.
     */
    private final SQLiteDatabase db =
            new DatabaseHelper(RuntimeEnvironment.getApplication(), "oblero_db").getWritableDatabase();

    private void workout(double dist, double kcal, long start) {
        ContentValues cv = new ContentValues();
        cv.put("dist", dist);
        cv.put("kcal", kcal);
        cv.put("starttime", start);
        db.insert("workout", null, cv);
    }

    /** Shows the chart of the given period; returns its two series' x and y values. */
    private static List<double[]>[] chart(ResultActivity activity, int period) {
        ((Spinner) activity.findViewById(R.id.period)).setSelection(period);
        shadowOf(Looper.getMainLooper()).idle();
        // After a rebuild the container holds exactly one GraphicalView.
        assertEquals(1, activity.chartView.getChildCount());
        assertEquals(GraphicalView.class, activity.chartView.getChildAt(0).getClass());
        // Index 0 holds the x lists and index 1 the y lists, one array per series.
        return new List[] {ReflectionHelpers.getField(activity.chart_speed, "mxValues"),
                ReflectionHelpers.getField(activity.chart_speed, "myValues")};
    }

    @Test
    public void noRunsShowsAToast() {
        ResultActivity activity = Robolectric.setupActivity(ResultActivity.class);
        assertEquals("您还没有保存跑步数据记录~~", ShadowToast.getTextOfLatestToast());
        assertEquals(0, activity.chartView.getChildCount());
    }

    @Test
    public void latestRunShowsItsSpeedLine() {
        workout(5.2, 310, System.currentTimeMillis());
        for (int i = 0; i < 3; i++) {
            ContentValues cv = new ContentValues();
            cv.put("speed", 2.0 + i);
            cv.put("avespeed", 2.5);
            cv.put("time", System.currentTimeMillis() + i * 60000L);
            db.insert("speed_data", null, cv);
        }
        // With period 0, x is each sample's index 0, 1, 2, the first y series is the speeds 2, 3,
        // 4, and the second is avespeed, constant at 2.5.
        List<double[]>[] xy = chart(Robolectric.setupActivity(ResultActivity.class), 0);
        assertArrayEquals(new double[] {0, 1, 2}, xy[0].get(0), 0);
        assertArrayEquals(new double[] {2, 3, 4}, xy[1].get(0), 0);
        assertArrayEquals(new double[] {2.5, 2.5, 2.5}, xy[1].get(1), 0);
    }

    @Test
    public void monthGroupsByDayAndYearByMonth() {
        Date monthStart = new Date();
        // A minute past midnight on the 1st: early runs belong to the month and the year too.
        long day1 = new Date(monthStart.getYear(), monthStart.getMonth(), 1).getTime() + 60000;
        workout(1.5, 100, day1);
        // This run lands on the same day, so day `first` sums 1.5 + 2.0 = 3.5 km and 100 + 150 =
        // 250 kcal, shown as 2.5.
        workout(2.0, 150, day1 + 1);
        workout(3.0, 200, day1 + DAY);
        long jan1 = new Date(monthStart.getYear(), 0, 1).getTime() + 60000;
        workout(4.0, 300, jan1);
        // Forty days after 1 January falls in February, which gives the year chart a second month.
        workout(1.0, 50, jan1 + 40 * DAY);
        ResultActivity activity = Robolectric.setupActivity(ResultActivity.class);

        List<double[]>[] month = chart(activity, 1);
        int first = new Date(day1).getDate();
        // January's runs fall in this month too when this month is January.
        if (monthStart.getMonth() != 0) {
            assertArrayEquals(new double[] {first, first + 1}, month[0].get(0), 0);
            assertArrayEquals(new double[] {3.5, 3.0}, month[1].get(0), 0);
            assertArrayEquals(new double[] {2.5, 2.0}, month[1].get(1), 0);
        }

        List<double[]>[] year = chart(activity, 2);
        double[] months = year[0].get(0);
        assertEquals(1, months[0], 0);
        // January holds 4.0 km, plus 1.5 + 2.0 + 3.0 = 6.5 when the current month is also January.
        assertEquals(4.0 + (monthStart.getMonth() == 0 ? 6.5 : 0), year[1].get(0)[0], 1e-9);
        assertEquals(2, months[1], 0);
    }

    @Test
    public void allRunsGroupByYear() {
        workout(1.0, 10, new GregorianCalendar(2012, 5, 1).getTimeInMillis());
        workout(2.0, 20, new GregorianCalendar(2013, 0, 1).getTimeInMillis());
        workout(3.0, 30, new GregorianCalendar(2013, 8, 1).getTimeInMillis());
        List<double[]>[] xy = chart(Robolectric.setupActivity(ResultActivity.class), 3);
        // The runs group into 2012 with 1.0 km and 2013 with 2.0 + 3.0 = 5.0 km, and their kcal of
        // 10 and 50 show as 0.1 and 0.5.
        assertArrayEquals(new double[] {2012, 2013}, xy[0].get(0), 0);
        assertArrayEquals(new double[] {1.0, 5.0}, xy[1].get(0), 0);
        assertArrayEquals(new double[] {0.1, 0.5}, xy[1].get(1), 1e-9);
    }
}
