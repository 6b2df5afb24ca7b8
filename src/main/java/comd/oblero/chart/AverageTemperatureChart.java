/*
 * Builds line and bar charts with the chart library, using renderer and dataset helpers from
 * AbstractDemoChart. execute draws a fixed four-series temperature chart and returns it as an
 * Intent. The two view builders draw two-series charts from state set beforehand: axis limits from
 * setChartXYlimit and series data from setChartXYvalues. Call both setters before either view
 * builder, otherwise the limits are 0 and the lists null.
 */
package comd.oblero.chart;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint.Align;

import java.util.ArrayList;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.BarChart.Type;
import org.achartengine.chart.PointStyle;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * Average temperature demo chart.
 */
public class AverageTemperatureChart extends AbstractDemoChart {
  /**
   * X-axis bounds for the view builders, set only by setChartXYlimit.
   */
  private double mxMin, mxMax;

  /**
   * Y-axis bounds; the bar chart doubles myMax, and both charts derive label counts from these
   * bounds.
   */
  private double myMin, myMax;

  /**
   * One x array per series, paired by position with the arrays in myValues.
   */
  private List<double[]> mxValues;
  private List<double[]> myValues;

  public void setChartXYlimit(double xmin,double xmax,double ymin,double ymax){
    mxMin = xmin;
    mxMax = xmax;
    myMin = ymin;
    myMax = ymax;
  }
  /**
   * Only the caller's lists are kept, not copies, so later changes to them show in the next chart
   * built.
   */
  public void setChartXYvalues(List<double[]> x,List<double[]> y){
    mxValues = new ArrayList<double[]>();
    myValues = new ArrayList<double[]>();
    mxValues = x;
    myValues = y;
  }

  /**
   * Returns the chart name.
   * 
   * @return the chart name
   */
  @Override
  public String getName() {
    return "Average temperature";
  }

  /**
   * Returns the chart description.
   * 
   * @return the chart description
   */
  @Override
  public String getDesc() {
    return "The average temperature in 4 Greek islands (line chart)";
  }

  /**
   * Executes the chart demo.
   * 
   * @param context the context
   * @return the built intent
   */
  @Override
  public Intent execute(Context context) {
    String[] titles = new String[] { "Crete", "Corfu", "Thassos", "Skiathos" };
    List<double[]> x = new ArrayList<double[]>();
    // Each of the four series shares the same twelve x positions, 1 to 12, one per month.
    for (int i = 0; i < titles.length; i++) {
      x.add(new double[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12 });
    }
    List<double[]> values = new ArrayList<double[]>();
    values.add(new double[] { 12.3, 12.5, 13.8, 16.8, 20.4, 24.4, 26.4, 26.1,
        23.6, 20.3, 17.2, 13.9 });
    values.add(new double[] { 10, 10, 12, 15, 20, 24, 26, 26, 23, 18, 14, 11 });
    values.add(new double[] { 5, 5.3, 8, 12, 17, 22, 24.2, 24, 19, 15, 9, 6 });
    values.add(new double[] { 9, 10, 11, 15, 19, 23, 26, 25, 22, 18, 13, 10 });
    int[] colors = new int[] { Color.BLUE, Color.GREEN, Color.CYAN, Color.YELLOW };
    PointStyle[] styles = new PointStyle[] { PointStyle.CIRCLE, PointStyle.DIAMOND,
        PointStyle.TRIANGLE, PointStyle.SQUARE};
    // One color and one point style per series, in the same order as titles and values.
    XYMultipleSeriesRenderer renderer = buildRenderer(colors, styles);
    int length = renderer.getSeriesRendererCount();
    // Filled markers are turned on for every series renderer the helper created.
    for (int i = 0; i < length; i++) {
      ((XYSeriesRenderer) renderer.getSeriesRendererAt(i)).setFillPoints(true);
    }
    // The x range 0.5 to 12.5 leaves half a unit past the month values 1 and 12, and the y range 0
    // to 32 covers the highest value, 26.4.
    setChartSettings(renderer, "Average temperature", "Month", "Temperature",
        0.5, 12.5, 0, 32, Color.LTGRAY, Color.LTGRAY);
    renderer.setXLabels(12);
    renderer.setYLabels(10);
    renderer.setShowGrid(true);
    renderer.setXLabelsAlign(Align.RIGHT);
    renderer.setYLabelsAlign(Align.RIGHT);
    // Pan and zoom are held to x from -10 to 20 and y from -10 to 40, a little wider than the
    // drawn range.
    renderer.setPanLimits(new double[] { -10, 20, -10, 40 });
    renderer.setZoomLimits(new double[] { -10, 20, -10, 40 });
    Intent intent = ChartFactory.getLineChartIntent(context, buildDataset(titles, x, values),
        renderer, "跑步距离统计");
    return intent;
  }

  public GraphicalView getLineChartGraphicalView(Context context,String title,String x_str,String y_str) {
    // Two titles, so mxValues and myValues should each hold two arrays, one per series, in
    // matching order.
    String[] titles = new String[] { "速度", "平均速度" };

    int[] colors = new int[] {Color.YELLOW,  Color.BLUE };
    // The second series is given a null point style, so it has no marker style.
    PointStyle[] styles = new PointStyle[] { PointStyle.CIRCLE, null };
    XYMultipleSeriesRenderer renderer = buildRenderer(colors, styles);
    int length = renderer.getSeriesRendererCount();
    for (int i = 0; i < length; i++) {
      ((XYSeriesRenderer) renderer.getSeriesRendererAt(i)).setFillPoints(true);
    }
    setChartSettings(renderer, title, x_str, y_str,
        mxMin, mxMax, myMin, myMax, Color.LTGRAY, Color.LTGRAY);
    renderer.setXLabels(10);
    // One y label per unit of range: limits 0 to 8 give 8 labels, and a range under 1 casts to 0
    // labels.
    renderer.setYLabels((int)(myMax - myMin));
    renderer.setShowGrid(true);
    renderer.setDisplayChartValues(true);
    renderer.setZoomButtonsVisible(true);
    return ChartFactory.getLineChartView(context, buildDataset(titles, mxValues, myValues),
        renderer);
  }

  public GraphicalView getBarChartGraphicalView(Context context,String title,String x_str,String y_str) {
    String[] titles = new String[] { "里程", "卡路里" };
    // Colors pair by index with the two titles, in the order the series appear in the lists.
    int[] colors = new int[] {Color.GREEN,  Color.MAGENTA };
    PointStyle[] styles = new PointStyle[] { PointStyle.CIRCLE, null };
    XYMultipleSeriesRenderer renderer = buildRenderer(colors, styles);
    int length = renderer.getSeriesRendererCount();
    for (int i = 0; i < length; i++) {
      ((XYSeriesRenderer) renderer.getSeriesRendererAt(i)).setFillPoints(true);
    }
    // The y maximum is doubled because the bars are stacked: two series each up to 10 can reach 20
    // together.
    setChartSettings(renderer, title, x_str, y_str,
        mxMin, mxMax, myMin, myMax * 2, Color.LTGRAY, Color.YELLOW);
    // One x label per unit of range, so limits 1 to 7 give 6 labels.
    renderer.setXLabels((int)(mxMax - mxMin));
    renderer.setShowAxes(true);
    renderer.setShowGrid(true);
    renderer.setDisplayChartValues(true);
    renderer.setZoomButtonsVisible(true);
    renderer.setBarSpacing(0.5);
    // Uses the STACKED type, so the second series is drawn on top of the first at each x.
    return ChartFactory.getBarChartView(context, buildDataset(titles, mxValues, myValues),
        renderer, Type.STACKED);
  }
}
