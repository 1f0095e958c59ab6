package app.ui.indicator;

import androidx.viewpager.widget.ViewPager;

import com.prilavex.stationclock.dotindicator.DotIndicator;

import h.l.a.d;
import h.l.a.e_2;

/**
 * Moves and stretches the selected dot as the pager scrolls. Both page-selection callbacks do
 * nothing.
 */
public class DotIndicatorPageListener implements ViewPager.i_2 {
  public final DotIndicator indicator;

  public DotIndicatorPageListener(DotIndicator indicator) {
    this.indicator = indicator;
  }

  @Override
  public void b(int i) {
  }

  @Override
  public void a(int position) {
  }

  @Override
  public void a(int i, float dpos, int positionOffsetPixels) {
    float x;
    float width;
    // Distance between neighbouring dot origins is one dot plus a margin on each side. With
    // dotWidth 10 and dotMargin 4 this is 18.
    int adjustedWidth = indicator.dotWidth + indicator.dotMargin * 2;
    // Stretch the selected dot towards the next one while the page is mid-scroll
    if (dpos >= 0 && dpos < 0.1f) {
      x = indicator.startX + (i * adjustedWidth);
      width = indicator.dotWidth;
    } else if (dpos >= 0.1f && dpos <= 0.9f) {
      x = indicator.startX + (i * adjustedWidth);
      width = indicator.dotWidth + adjustedWidth;
    } else {
      x = indicator.startX + ((i + 1) * adjustedWidth);
      width = indicator.dotWidth;
    }

    e_2 animXSpring = indicator.xAnimation.t;
    // Targets are written only when they differ, so repeated callbacks with the same offset leave
    // the springs untouched.
    if ((float) animXSpring.i != x) {
      animXSpring.i = x;
    }
    e_2 animWidthSpring = indicator.widthAnimation.t;
    if ((float) animWidthSpring.i != width) {
      animWidthSpring.i = width;
    }
    d xAnimation = indicator.xAnimation;
    if (!xAnimation.f) {
      xAnimation.a();
    }

    d widthAnimation = indicator.widthAnimation;
    if (!widthAnimation.f) {
      widthAnimation.a();
    }
  }
}
