/*
 * Exercises SettingActivity through its own views: saving a profile, refusing bad input and
 * clearing the stored runs. A saved height, weight and gender come back when the activity is
 * reopened, and RunData reads the weight from them. The clear button's confirmation empties the
 * workouts, so ResultActivity then shows its no-runs toast.
 */
package com.oblero.runking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.oblero.database.DatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void savedProfileIsShownOnReopening() {
        SettingActivity activity = Robolectric.setupActivity(SettingActivity.class);
        activity.height.setText("172");
        activity.weight.setText("65");
        activity.gender.check(R.id.female);
        // Saving stores the fields in the "setting" preferences that the reopened activity reads.
        activity.save.performClick();
        assertEquals("数据已保存", ShadowToast.getTextOfLatestToast());

        SettingActivity reopened = Robolectric.setupActivity(SettingActivity.class);
        assertEquals("172", reopened.height.getText().toString());
        assertEquals("65", reopened.weight.getText().toString());
        assertEquals(R.id.female, reopened.gender.getCheckedRadioButtonId());
        // RunData built from an activity reads the weight saved in those same preferences.
        assertEquals(65, new RunData(activity).getWeight());
    }

    @Test
    public void emptyOrOverlongFieldIsRefused() {
        SettingActivity activity = Robolectric.setupActivity(SettingActivity.class);
        activity.height.setText("172");
        // A weight made only of a space counts as empty, so trimming happens before the check.
        activity.weight.setText(" ");
        activity.save.performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        // Eleven digits are beyond the int range, so this fails the number check instead of the
        // empty check.
        activity.weight.setText("65000000000");
        activity.save.performClick();
        assertEquals("请输入数字", ShadowToast.getTextOfLatestToast());
        // Neither refusal stored anything, not even the valid height.
        assertFalse(activity.getSharedPreferences("setting", Context.MODE_PRIVATE)
                .contains("INT_HEIGHT"));
    }

    @Test
    public void clearLeavesTheResultsWithNoRuns() {
        SQLiteDatabase db = new DatabaseHelper(RuntimeEnvironment.getApplication(), "oblero_db")
                .getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("dist", 3.0);
        cv.put("kcal", 180);
        cv.put("starttime", System.currentTimeMillis());
        // One workout row is inserted first, so the results screen would otherwise have a run to
        // show.
        db.insert("workout", null, cv);

        SettingActivity activity = Robolectric.setupActivity(SettingActivity.class);
        activity.clear_workout.performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The clear happens only after the dialog's positive button is pressed; the idle lets its
        // queued work finish.
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("所有数据已清空", ShadowToast.getTextOfLatestToast());

        ResultActivity results = Robolectric.setupActivity(ResultActivity.class);
        assertEquals("您还没有保存跑步数据记录~~", ShadowToast.getTextOfLatestToast());
        assertEquals(0, results.chartView.getChildCount());
    }
}
