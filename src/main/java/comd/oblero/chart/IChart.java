/*
 * Contract for a chart entry: a name, a description and an execute method that builds the Intent
 * to show the chart, matching the three methods AverageTemperatureChart overrides.
 */
package comd.oblero.chart;

import android.content.Context;
import android.content.Intent;

public interface IChart {
  String NAME = "name";
  String DESC = "desc";

  /**
   * Returns the chart name.
   *          
   * @return the chart name
   */
  String getName();
  /**
   * Returns the chart description.
   *          
   * @return the chart description
   */
  String getDesc();
  /**
   * Executes the chart demo.
   *          
   * @param context the context
   * @return the built intent
   */
  Intent execute(Context context);
}
