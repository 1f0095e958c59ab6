/*
 * Reads startMinutes and endMinutes in onDraw and writes them from touch. onTouchEvent picks a
 * handle into dragging on the down event, then each move and up turns the touch point into a time
 * with minutesAt and passes it to moveHandle, which stores it, tells the listener and calls
 * invalidate. angleOf links times to screen points, with handleX and handleY going one way and
 * minutesAt the other.
 */
package com.prilavex.stationclock.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Locale;

/**
 * A 24-hour dial (midnight at the top, clockwise) with two handles the user drags round it: the
 * start and the end of a daily time range, a minute apart at the finest. Each move of a handle tells
 * the listener the new time as H:mm.
 */
public class CircleAlarmTimerView extends View {

    /** Told the start (a) or end (b) time, as H:mm, whenever its handle moves. */
    public interface a {
        void a(String starting);

        void b(String ending);
    }

    private static final int MINUTES_PER_DAY = 24 * 60;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint startPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint endPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    // The same defaults as the settings sheet's start and end labels.
    private int startMinutes = 10 * 60;
    private int endMinutes = 19 * 60;
    /** 0 none, 1 start, 2 end. */
    private int dragging;
    private a listener;

    public CircleAlarmTimerView(Context context) {
        this(context, null);
    }

    public CircleAlarmTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float dp = getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(8 * dp);
        trackPaint.setColor(Color.LTGRAY);
        rangePaint.setStyle(Paint.Style.STROKE);
        rangePaint.setStrokeWidth(8 * dp);
        rangePaint.setColor(Color.rgb(0xFF, 0xC1, 0x07));
        startPaint.setColor(Color.rgb(0x2E, 0x7D, 0x32));
        endPaint.setColor(Color.rgb(0xC6, 0x28, 0x28));
    }

    public void setOnTimeChangedListener(a listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Height is ignored and the view is made square from the width; with no width limit it
        // uses 240 dp, e.g. 720 px at density 3.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = (int) (240 * getResources().getDisplayMetrics().density);
        }
        setMeasuredDimension(width, width);
    }

    private float handleRadius() {
        return 14 * getResources().getDisplayMetrics().density;
    }

    private float dialRadius() {
        // Inset by a handle radius so the handles stay inside the view: 720 px wide at density 3
        // gives 360 - 42 = 318.
        return Math.min(getWidth(), getHeight()) / 2f - handleRadius();
    }

    private float handleX(int minutes) {
        // Screen y grows downward, so sin for x and minus cos for y put minute 0 at the top and
        // run clockwise; 360 (6:00) lands at the right.
        return getWidth() / 2f + (float) Math.sin(angleOf(minutes)) * dialRadius();
    }

    private float handleY(int minutes) {
        return getHeight() / 2f - (float) Math.cos(angleOf(minutes)) * dialRadius();
    }

    private static double angleOf(int minutes) {
        return 2 * Math.PI * minutes / MINUTES_PER_DAY;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = dialRadius();
        canvas.drawCircle(cx, cy, r, trackPaint);
        arcBounds.set(cx - r, cy - r, cx + r, cy + r);
        // The double modulo keeps the span in 0 to 1439 across midnight: start 1320 (22:00) and
        // end 360 (6:00) give -960 % 1440 = -960, plus 1440 = 480, which is eight hours; equal
        // times draw no arc.
        int span = ((endMinutes - startMinutes) % MINUTES_PER_DAY + MINUTES_PER_DAY) % MINUTES_PER_DAY;
        // drawArc counts degrees from three o'clock, so 90 is taken off to start the arc at the
        // top.
        canvas.drawArc(arcBounds, startMinutes * 360f / MINUTES_PER_DAY - 90,
                span * 360f / MINUTES_PER_DAY, false, rangePaint);
        canvas.drawCircle(handleX(startMinutes), handleY(startMinutes), handleRadius(), startPaint);
        canvas.drawCircle(handleX(endMinutes), handleY(endMinutes), handleRadius(), endPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                double toStart = Math.hypot(x - handleX(startMinutes), y - handleY(startMinutes));
                double toEnd = Math.hypot(x - handleX(endMinutes), y - handleY(endMinutes));
                double reach = handleRadius() * 2;
                // A touch more than two handle radii from both handles grabs nothing; otherwise
                // the nearer handle wins, and a tie goes to the start handle.
                dragging = Math.min(toStart, toEnd) > reach ? 0 : (toStart <= toEnd ? 1 : 2);
                if (dragging != 0 && getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // Returning false means no later events of this gesture reach the view.
                return dragging != 0;
            }
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                if (dragging == 0) return false;
                moveHandle(minutesAt(x, y));
                // The up event also moves the handle to the lift point, so the listener hears the
                // final time once more.
                if (event.getActionMasked() == MotionEvent.ACTION_UP) dragging = 0;
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = 0;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** The time of day at the dial angle of (x, y). */
    private int minutesAt(float x, float y) {
        // The arguments are swapped from the usual atan2(y, x) so the angle runs clockwise from
        // the top: a touch right of centre gives π/2, i.e. 360 minutes; one left of it gives -π/2,
        // turned into 3π/2, i.e. 1080.
        double angle = Math.atan2(x - getWidth() / 2f, getHeight() / 2f - y);
        if (angle < 0) angle += 2 * Math.PI;
        // An angle just under 2π rounds to 1440, which the modulo turns into 0.
        return (int) Math.round(angle / (2 * Math.PI) * MINUTES_PER_DAY) % MINUTES_PER_DAY;
    }

    private void moveHandle(int minutes) {
        // Hours are unpadded and minutes padded: 545 becomes "9:05".
        String time = String.format(Locale.US, "%d:%02d", minutes / 60, minutes % 60);
        if (dragging == 1) {
            startMinutes = minutes;
            if (listener != null) listener.a(time);
        } else {
            endMinutes = minutes;
            if (listener != null) listener.b(time);
        }
        invalidate();
    }
}
