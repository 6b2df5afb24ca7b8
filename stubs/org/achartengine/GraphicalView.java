/*
 * Stand-in for the chart library's chart view: draws the given series within the renderer's axis
 * ranges, as lines with points or, given a bar type, as stacked bars, with the chart and axis
 * titles, grid, labels and a legend of the series titles. A drag pans the shown ranges with the
 * finger, within the renderer's pan limits when they are set.
 */
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import org.achartengine.chart.BarChart;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class GraphicalView extends View {
    private final XYMultipleSeriesDataset dataset;
    private final XYMultipleSeriesRenderer renderer;
    private final BarChart.Type barType;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float plotWidth, plotHeight, lastX, lastY;

    /**
     * Takes the dataset, renderer and bar type directly, whereas the library's GraphicalView is
     * built from a chart object. A null bar type here means a line chart.
     */
    public GraphicalView(Context context, XYMultipleSeriesDataset dataset,
            XYMultipleSeriesRenderer renderer, BarChart.Type barType) {
        super(context);
        this.dataset = dataset;
        this.renderer = renderer;
        this.barType = barType;
        setBackgroundColor(Color.BLACK);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float text = 12 * getResources().getDisplayMetrics().density;
        paint.setTextSize(text);
        float left = 4 * text, right = getWidth() - text;
        float top = 2.5f * text, bottom = getHeight() - 4 * text;
        final double xMin = renderer.getXAxisMin(), yMin = renderer.getYAxisMin();
        final double xSpan = span(xMin, renderer.getXAxisMax());
        final double ySpan = span(yMin, renderer.getYAxisMax());
        final float xScale = (float) ((right - left) / xSpan);
        final float yScale = (float) ((bottom - top) / ySpan);
        plotWidth = right - left;
        plotHeight = bottom - top;

        paint.setColor(renderer.getLabelsColor());
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(renderer.getChartTitle(), getWidth() / 2f, 1.5f * text, paint);
        canvas.drawText(renderer.getXTitle(), (left + right) / 2, getHeight() - 1.8f * text, paint);
        canvas.save();
        canvas.rotate(-90, text, (top + bottom) / 2);
        canvas.drawText(renderer.getYTitle(), text, (top + bottom) / 2, paint);
        canvas.restore();

        int xLabels = Math.max(1, renderer.getXLabels()), yLabels = Math.max(1, renderer.getYLabels());
        for (int i = 0; i <= xLabels; i++) {
            float x = left + (right - left) * i / xLabels;
            paint.setColor(renderer.getAxesColor());
            if (renderer.isShowGrid()) canvas.drawLine(x, top, x, bottom, paint);
            paint.setColor(renderer.getLabelsColor());
            canvas.drawText(label(xMin + xSpan * i / xLabels), x, bottom + 1.2f * text, paint);
        }
        paint.setTextAlign(Paint.Align.RIGHT);
        for (int i = 0; i <= yLabels; i++) {
            float y = bottom - (bottom - top) * i / yLabels;
            paint.setColor(renderer.getAxesColor());
            if (renderer.isShowGrid()) canvas.drawLine(left, y, right, y, paint);
            paint.setColor(renderer.getLabelsColor());
            canvas.drawText(label(yMin + ySpan * i / yLabels), left - text / 3, y + text / 3, paint);
        }
        paint.setColor(renderer.getAxesColor());
        canvas.drawLine(left, bottom, right, bottom, paint);
        canvas.drawLine(left, top, left, bottom, paint);

        paint.setTextAlign(Paint.Align.CENTER);
        float legendX = left;
        Map<Double, Double> stackTops = new HashMap<Double, Double>();
        float barWidth = (float) (xScale / (1 + renderer.getBarSpacing()));
        for (int s = 0; s < dataset.getSeriesCount(); s++) {
            XYSeries series = dataset.getSeriesAt(s);
            paint.setColor(renderer.getSeriesRendererAt(s).getColor());
            canvas.save();
            canvas.clipRect(left, top, right, bottom);
            float prevX = 0, prevY = 0;
            for (int i = 0; i < series.getItemCount(); i++) {
                double xv = series.getX(i), yv = series.getY(i);
                float x = left + (float) (xv - xMin) * xScale;
                if (barType == null) {
                    float y = bottom - (float) (yv - yMin) * yScale;
                    if (i > 0) canvas.drawLine(prevX, prevY, x, y, paint);
                    canvas.drawCircle(x, y, text / 4, paint);
                    if (renderer.isDisplayChartValues()) canvas.drawText(label(yv), x, y - text / 2, paint);
                    prevX = x;
                    prevY = y;
                } else {
                    double base = stackTops.containsKey(xv) ? stackTops.get(xv) : yMin;
                    stackTops.put(xv, base + yv);
                    float y0 = bottom - (float) (base - yMin) * yScale;
                    float y1 = bottom - (float) (base + yv - yMin) * yScale;
                    canvas.drawRect(x - barWidth / 2, y1, x + barWidth / 2, y0, paint);
                    if (renderer.isDisplayChartValues()) canvas.drawText(label(yv), x, y1 - text / 4, paint);
                }
            }
            canvas.restore();
            canvas.drawRect(legendX, getHeight() - text, legendX + text / 2, getHeight() - text / 2, paint);
            paint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(series.getTitle(), legendX + text, getHeight() - text / 3, paint);
            legendX += text * 2 + paint.measureText(series.getTitle());
            paint.setTextAlign(Paint.Align.CENTER);
        }
    }

    /**
     * Every move pans both axes and pinch zoom is not handled, whereas the library's view can also
     * zoom with two fingers when zooming is enabled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            double[] limits = renderer.getPanLimits();
            double xMin = renderer.getXAxisMin(), xMax = renderer.getXAxisMax();
            double yMin = renderer.getYAxisMin(), yMax = renderer.getYAxisMax();
            double dx = withinLimits(xMin, xMax,
                    (lastX - event.getX()) * span(xMin, xMax) / plotWidth, limits, 0);
            double dy = withinLimits(yMin, yMax,
                    (event.getY() - lastY) * span(yMin, yMax) / plotHeight, limits, 2);
            renderer.setXAxisMin(xMin + dx);
            renderer.setXAxisMax(xMax + dx);
            renderer.setYAxisMin(yMin + dy);
            renderer.setYAxisMax(yMax + dy);
            invalidate();
        }
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }

    /** The shift of the range min..max by delta, held so the range stays within limits[at..at+1]. */
    private static double withinLimits(double min, double max, double delta, double[] limits, int at) {
        if (limits == null) return delta;
        if (max + delta > limits[at + 1]) delta = limits[at + 1] - max;
        if (min + delta < limits[at]) delta = limits[at] - min;
        return delta;
    }

    private static double span(double min, double max) {
        return max > min ? max - min : 1;
    }

    private static String label(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value)
                : String.valueOf(Math.round(value * 100) / 100d);
    }
}
