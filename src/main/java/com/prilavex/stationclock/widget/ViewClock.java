/*
 * Custom view that draws the station clock on a square bitmap and moves it by two stored offsets,
 * clockDx and clockDy. Once setImageCreated(true) is called, touches and drags turn the finger
 * position into those offsets and redraw. onDraw and onTouchEvent share the same padding formula,
 * so a touched point maps back to where the dial is drawn.
 */
package com.prilavex.stationclock.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.util.ValueMapper;
import app.clock.draw.WidgetClockPainter;
import app.settings.AppSettings;
import app.clock2.ClockUtils;

import kotlin.jvm.internal.Intrinsics;

/**
 * Desc: Station clock view
 */
public final class ViewClock extends View {

    /**
     * Replaced by a new square bitmap on every draw, and null until the first draw.
     */
    public Bitmap backgroundBitmap;
    /**
     * While false, touches go to the default View handling and the offsets are not changed.
     */
    public boolean imageCreated;

    /**
     * @param mContext current activity
     * @param attrs    XML attr values
     */
    public ViewClock(Context mContext, AttributeSet attrs) {
        super(mContext, attrs);
        // Software rendering is forced for this view.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    public void onSizeChanged(int width, int height, int oldw, int oldh) {
        super.onSizeChanged(width, height, oldw, oldh);
    }

    /**
     * @param canvas current canvas for draw
     */
    @Override
    public void onDraw(final Canvas canvas) {
        if (canvas == null) {
            Intrinsics.checkNotNullParameter(canvas, "canvas");
            throw null;
        }
        super.onDraw(canvas);
        // The square side is the shorter canvas edge, and the touch handler uses the same value
        // through the bitmap size.
        final int size = Math.min(canvas.getWidth(), canvas.getHeight());
        // A new bitmap is allocated on each draw.
        backgroundBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        final int padding = ClockUtils.Companion.scaledClockSize(size);
        // stored offsets range from -100 to 100 and move the dial within the free space
        float dx = (canvas.getWidth() - padding) * AppSettings.INSTANCE.getFloat("clockDx", 0.0f) / 200 + canvas.getWidth() / 2;
        float dy = canvas.getHeight() / 2 + ValueMapper.mapFloat(
                AppSettings.INSTANCE, "clockDy", 0.0f, canvas.getHeight() - padding, 200);
        // The digital time goes onto the bitmap, the bitmap is centred at dx, dy, and the dial is
        // drawn last so it sits on top.
        WidgetClockPainter.drawDigitalTime(backgroundBitmap, padding, false);
        WidgetClockPainter.drawBitmapCentered(canvas, backgroundBitmap, dx, dy);
        WidgetClockPainter.drawDial(canvas, dx, dy, false);
    }

    /**
     * @param motionEvent touch stamp
     * @return whether the event was handled
     */
    @Override
    public boolean onTouchEvent(final MotionEvent motionEvent) {
        if (motionEvent == null) {
            Intrinsics.checkNotNullParameter(motionEvent, "motionEvent");
            throw null;
        }
        // Touches are ignored for positioning until setImageCreated(true), which needs no bitmap
        // yet.
        if (!imageCreated) {
            return super.onTouchEvent(motionEvent);
        }
        if (backgroundBitmap != null) {
            int cx;
            int cy;
            // The bitmap side equals onDraw's size, so the padding matches the one used to draw.
            int cWidtMax = Math.min(backgroundBitmap.getWidth(), backgroundBitmap.getHeight());
            cx = (int) motionEvent.getX();
            cy = (int) motionEvent.getY();

            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN ||
                    motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                int padding = ClockUtils.Companion.scaledClockSize(cWidtMax);
                int dx = (getWidth() - padding) / 2;
                // This inverts onDraw. Example: width 1000 and padding 400 give dx 300, and a
                // touch at x 650 gives (650-500)*100/300 = 50, the value that draws the dial at
                // 650. Results are clamped to -100 and 100.
                float px = Math.max(-100, Math.min(100, (cx - getWidth() / 2) * 100.0f / dx));
                int dy = (getHeight() - padding) / 2;
                float py = Math.max(-100, Math.min(100, (cy - getHeight() / 2) * 100.0f / dy));
                AppSettings.INSTANCE.setFloat("clockDx", px);
                AppSettings.INSTANCE.setFloat("clockDy", py);
                // Up and cancel events store nothing and only trigger a redraw.
                invalidate();
            }
            invalidate();
        }
        // Returning true for the down event keeps the move events of the gesture coming to this
        // view.
        return true;
    }

    public final void setImageCreated(boolean imageCreated) {
        this.imageCreated = imageCreated;
    }

    /**
     * Throws until onDraw or the setter has created a bitmap.
     */
    public final Bitmap getBmBackgroudClock() {
        if (backgroundBitmap == null) {
            Intrinsics.throwUninitializedPropertyAccessException("bmBackgroudClock");
            throw null;
        }
        return backgroundBitmap;
    }

    public final void setBmBackgroudClock(Bitmap bitmap) {
        if (bitmap == null) {
            Intrinsics.checkNotNullParameter(bitmap, "<set-?>");
            throw null;
        }
        backgroundBitmap = bitmap;
    }
}
