/*
 * Checks that AverageTemperatureChart's execute returns an intent aimed at GraphicalActivity. It
 * then starts that activity from the intent under Robolectric and checks the chart's title and
 * that a GraphicalView fills its content.
 */
package comd.oblero.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import org.achartengine.GraphicalActivity;
import org.achartengine.GraphicalView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AverageTemperatureChartTest {

    @Test
    public void demoChartIntentOpensTheTemperatureChart() {
        Intent intent = new AverageTemperatureChart().execute(RuntimeEnvironment.getApplication());
        assertEquals(GraphicalActivity.class.getName(), intent.getComponent().getClassName());
        Activity chart = Robolectric.buildActivity(GraphicalActivity.class, intent).setup().get();
        assertEquals("跑步距离统计", chart.getTitle().toString());
        ViewGroup content = chart.findViewById(android.R.id.content);
        // setContentView places the chart view as the only child of the android.R.id.content
        // frame, so child 0 is the chart.
        assertTrue(content.getChildAt(0) instanceof GraphicalView);
    }
}
