/*
 * Stand-in for the chart library's bar chart: only its type, which GraphicalView draws.
 */
package org.achartengine.chart;

public class BarChart {
    public enum Type {
        STACKED
    }
}
