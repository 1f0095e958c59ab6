/*
 * Retargets the DotIndicator's xAnimation and widthAnimation springs from ViewPager scroll
 * progress. Page selection and scroll-state callbacks do nothing.
 */
package app.ui.indicator;

import androidx.viewpager.widget.ViewPager;

import com.prilavex.stationclock.dotindicator.DotIndicator;

import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.dynamicanimation.animation.SpringForce;

public class DotIndicatorPageListener implements ViewPager.OnPageChangeListener {
  public final DotIndicator indicator;

  public DotIndicatorPageListener(DotIndicator indicator) {
    this.indicator = indicator;
  }

  @Override
  public void onPageSelected(int i) {
  }

  @Override
  public void onPageScrollStateChanged(int position) {
  }

  @Override
  public void onPageScrolled(int i, float dpos, int positionOffsetPixels) {
    float x;
    float width;
    // A slot is one dot plus its two margins. Example: dotWidth 10 and dotMargin 5 give 20. On
    // page 2, offset 0.05 targets startX + 40 with width 10, 0.5 keeps that x with width 30, and
    // 0.95 targets startX + 60 with width 10.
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

    SpringForce animXSpring = indicator.xAnimation.getSpring();
    // Targets are written only when they change. A running spring follows its new final position,
    // so start is called only on an idle one.
    if (animXSpring.getFinalPosition() != x) {
      animXSpring.setFinalPosition(x);
    }
    SpringForce animWidthSpring = indicator.widthAnimation.getSpring();
    if (animWidthSpring.getFinalPosition() != width) {
      animWidthSpring.setFinalPosition(width);
    }
    SpringAnimation xAnimation = indicator.xAnimation;
    if (!xAnimation.isRunning()) {
      xAnimation.start();
    }

    SpringAnimation widthAnimation = indicator.widthAnimation;
    if (!widthAnimation.isRunning()) {
      widthAnimation.start();
    }
  }
}
