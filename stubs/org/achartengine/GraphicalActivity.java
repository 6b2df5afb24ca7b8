/*
 * Stand-in for the chart library's chart activity: shows the line chart that
 * ChartFactory.getLineChartIntent put in its intent, under the intent's title.
 */
package org.achartengine;

import android.app.Activity;
import android.os.Bundle;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class GraphicalActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra(ChartFactory.TITLE));
        XYMultipleSeriesDataset dataset =
                (XYMultipleSeriesDataset) getIntent().getSerializableExtra(ChartFactory.DATASET);
        XYMultipleSeriesRenderer renderer =
                (XYMultipleSeriesRenderer) getIntent().getSerializableExtra(ChartFactory.RENDERER);
        setContentView(new GraphicalView(this, dataset, renderer, null));
    }
}
