/*
 * Exposes the width of the indicator's selectedDot layout params as an animatable float, ignoring
 * the target object. setValue truncates to whole pixels and then requests a layout to apply it.
 */
package app.ui.indicator;

import com.prilavex.stationclock.dotindicator.DotIndicator;

import androidx.dynamicanimation.animation.FloatPropertyCompat;

public class DotIndicatorWidthProperty extends FloatPropertyCompat {
  public final DotIndicator indicator;

  public DotIndicatorWidthProperty(DotIndicator indicator, String name) {
    super(name);
    this.indicator = indicator;
  }

  @Override
  public float getValue(Object o) {
    return indicator.selectedDot.getLayoutParams().width;
  }

  @Override
  public void setValue(Object o, float value) {
    indicator.selectedDot.getLayoutParams().width = (int) value;
    indicator.selectedDot.requestLayout();
  }
}
