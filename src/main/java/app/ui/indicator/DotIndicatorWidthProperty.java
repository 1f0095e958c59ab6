package app.ui.indicator;

import com.prilavex.stationclock.dotindicator.DotIndicator;

import h.l.a.c;

/**
 * Animation property that reads and writes the selected dot's layout width as a float.
 */
public class DotIndicatorWidthProperty extends c {
  public final DotIndicator indicator;

  public DotIndicatorWidthProperty(DotIndicator indicator, String name) {
    super(name);
    this.indicator = indicator;
  }

  @Override
  public float a(Object o) {
    return indicator.selectedDot.getLayoutParams().width;
  }

  /**
   * The width is truncated to whole pixels. requestLayout is needed for the new width to take
   * effect.
   */
  @Override
  public void a(Object o, float value) {
    indicator.selectedDot.getLayoutParams().width = (int) value;
    indicator.selectedDot.requestLayout();
  }
}
