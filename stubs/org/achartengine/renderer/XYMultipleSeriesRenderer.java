/*
 * Stand-in for the chart library's chart renderer: the series renderers, titles, axis ranges,
 * colours and label counts that GraphicalView draws with, and the pan limits it pans within.
 * Setters that only tune looks (label alignment, zoom limits, zoom buttons, axes) just store.
 */
package org.achartengine.renderer;

import android.graphics.Paint.Align;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class XYMultipleSeriesRenderer implements Serializable {
    private final List<XYSeriesRenderer> renderers = new ArrayList<XYSeriesRenderer>();
    private String chartTitle = "";
    private String xTitle = "";
    private String yTitle = "";
    /**
     * These start at 0 and GraphicalView draws from them as they are. The library instead works
     * out unset ranges from the series, so a chart here needs its ranges set.
     */
    private double xMin, xMax, yMin, yMax;
    /**
     * 0 is a fully transparent colour, so axes and labels stay invisible until set, unlike the
     * library, which draws them light grey by default.
     */
    private int axesColor, labelsColor;
    private int xLabels = 5, yLabels = 5;
    private boolean showGrid, displayChartValues, zoomButtonsVisible, showAxes = true;
    private double barSpacing;
    private Align xLabelsAlign, yLabelsAlign;
    private double[] panLimits, zoomLimits;

    public void addSeriesRenderer(XYSeriesRenderer renderer) {
        renderers.add(renderer);
    }

    public int getSeriesRendererCount() {
        return renderers.size();
    }

    public XYSeriesRenderer getSeriesRendererAt(int index) {
        return renderers.get(index);
    }

    public String getChartTitle() {
        return chartTitle;
    }

    public void setChartTitle(String title) {
        chartTitle = title;
    }

    public String getXTitle() {
        return xTitle;
    }

    public void setXTitle(String title) {
        xTitle = title;
    }

    public String getYTitle() {
        return yTitle;
    }

    public void setYTitle(String title) {
        yTitle = title;
    }

    public double getXAxisMin() {
        return xMin;
    }

    public void setXAxisMin(double min) {
        xMin = min;
    }

    public double getXAxisMax() {
        return xMax;
    }

    public void setXAxisMax(double max) {
        xMax = max;
    }

    public double getYAxisMin() {
        return yMin;
    }

    public void setYAxisMin(double min) {
        yMin = min;
    }

    public double getYAxisMax() {
        return yMax;
    }

    public void setYAxisMax(double max) {
        yMax = max;
    }

    public int getAxesColor() {
        return axesColor;
    }

    public void setAxesColor(int color) {
        axesColor = color;
    }

    public int getLabelsColor() {
        return labelsColor;
    }

    public void setLabelsColor(int color) {
        labelsColor = color;
    }

    public int getXLabels() {
        return xLabels;
    }

    public void setXLabels(int count) {
        xLabels = count;
    }

    public int getYLabels() {
        return yLabels;
    }

    public void setYLabels(int count) {
        yLabels = count;
    }

    public boolean isShowGrid() {
        return showGrid;
    }

    public void setShowGrid(boolean show) {
        showGrid = show;
    }

    public boolean isDisplayChartValues() {
        return displayChartValues;
    }

    public void setDisplayChartValues(boolean display) {
        displayChartValues = display;
    }

    public double getBarSpacing() {
        return barSpacing;
    }

    public void setBarSpacing(double spacing) {
        barSpacing = spacing;
    }

    public void setZoomButtonsVisible(boolean visible) {
        zoomButtonsVisible = visible;
    }

    public void setShowAxes(boolean show) {
        showAxes = show;
    }

    public void setXLabelsAlign(Align align) {
        xLabelsAlign = align;
    }

    public void setYLabelsAlign(Align align) {
        yLabelsAlign = align;
    }

    public double[] getPanLimits() {
        return panLimits;
    }

    public void setPanLimits(double[] limits) {
        panLimits = limits;
    }

    public void setZoomLimits(double[] limits) {
        zoomLimits = limits;
    }
}
