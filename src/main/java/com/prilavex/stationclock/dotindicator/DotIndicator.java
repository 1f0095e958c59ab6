package com.prilavex.stationclock.dotindicator;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.ui.indicator.DotIndicatorDataObserver;
import app.ui.indicator.DotIndicatorPageListener;
import app.ui.indicator.DotIndicatorWidthProperty;

/**
 * A row of dots, one a page of the attached ViewPager, with a selected dot laid over them. While
 * the pager scrolls, DotIndicatorPageListener moves the selected dot (xAnimation, its translation)
 * and stretches it towards the next dot (widthAnimation, its layout width).
 */
public class DotIndicator extends FrameLayout {
    private static final int DOT_COLOR = 0x66FFFFFF;
    private static final int SELECTED_DOT_COLOR = 0xFFFFFFFF;

    public int dotWidth;
    public int dotMargin;
    /** Left edge of the first dot inside this view. */
    public float startX;
    public final View selectedDot;
    public final SpringAnimation xAnimation;
    public final SpringAnimation widthAnimation;

    private final LinearLayout dots;
    private ViewPager viewPager;

    public DotIndicator(Context context) {
        this(context, null);
    }

    public DotIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        dotWidth = (int) (8 * density);
        dotMargin = (int) (4 * density);
        startX = dotMargin;

        dots = new LinearLayout(context);
        dots.setOrientation(LinearLayout.HORIZONTAL);
        addView(dots, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_VERTICAL));

        selectedDot = new View(context);
        selectedDot.setBackground(dotShape(SELECTED_DOT_COLOR));
        addView(selectedDot, new FrameLayout.LayoutParams(dotWidth, dotWidth, Gravity.CENTER_VERTICAL | Gravity.START));
        selectedDot.setTranslationX(startX);

        xAnimation = new SpringAnimation(selectedDot, DynamicAnimation.TRANSLATION_X, startX);
        widthAnimation = new SpringAnimation(this, new DotIndicatorWidthProperty(this, "dotWidth"), dotWidth);
    }

    /**
     * Shows one dot for each page of viewPager's adapter and follows its scrolling; the dots are
     * rebuilt when the adapter's data set changes.
     */
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new DotIndicatorPageListener(this));
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter != null) {
            adapter.registerDataSetObserver(new DotIndicatorDataObserver(this));
        }
        refreshDots(this);
    }

    /**
     * Rebuilds the dots from the pager's page count and puts the selected dot on the current page.
     */
    public static void refreshDots(DotIndicator indicator) {
        indicator.dots.removeAllViews();
        ViewPager pager = indicator.viewPager;
        PagerAdapter adapter = pager != null ? pager.getAdapter() : null;
        int count = adapter != null ? adapter.getCount() : 0;
        for (int i = 0; i < count; i++) {
            View dot = new View(indicator.getContext());
            dot.setBackground(indicator.dotShape(DOT_COLOR));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(indicator.dotWidth, indicator.dotWidth);
            params.setMargins(indicator.dotMargin, 0, indicator.dotMargin, 0);
            indicator.dots.addView(dot, params);
        }
        indicator.selectedDot.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        if (count > 0) {
            float x = indicator.startX + pager.getCurrentItem() * (indicator.dotWidth + indicator.dotMargin * 2);
            indicator.xAnimation.getSpring().setFinalPosition(x);
            if (!indicator.xAnimation.isRunning()) {
                indicator.selectedDot.setTranslationX(x);
            }
        }
    }

    private GradientDrawable dotShape(int color) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(color);
        shape.setCornerRadius(dotWidth / 2f);
        return shape;
    }
}
