/*
 * Stand-in for the chart library's point styles (the library is not served by any registry here).
 */
package org.achartengine.chart;

public enum PointStyle {
    CIRCLE, DIAMOND, TRIANGLE, SQUARE
}
