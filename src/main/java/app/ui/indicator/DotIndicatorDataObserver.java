/*
 * On each data-set change, runs the base DataSetObserver handling and then
 * DotIndicator.refreshDots for the indicator given at construction.
 */
package app.ui.indicator;

import android.database.DataSetObserver;

import com.prilavex.stationclock.dotindicator.DotIndicator;

public class DotIndicatorDataObserver extends DataSetObserver {
  public final DotIndicator indicator;

  public DotIndicatorDataObserver(DotIndicator indicator) {
    this.indicator = indicator;
  }

  @Override
  public void onChanged() {
    super.onChanged();
    DotIndicator.refreshDots(indicator);
  }
}
