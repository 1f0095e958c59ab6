/*
 * Paints the clock face for a widget with static helpers that keep no state. drawDigitalTime
 * clears a bitmap and draws a label, the date and the hour and minute digits, all at one instant.
 * drawDial draws on a caller's canvas a blinking colon, an outer ring of dots for the seconds
 * elapsed and an inner ring for the minutes elapsed in the current hour. Colours, scale and format
 * flags are re-read from AppSettings on each call. drawBitmapCentered places a square bitmap
 * around a point, and drawClockFace only forwards to drawDigitalTime.
 */
package app.clock.draw;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import androidx.core.content.ContextCompat;
import app.settings.AppSettings;
import app.clock2.ClockUtils;
import app.util.ValueMapper;
import com.prilavex.stationclock.AppStationClock;
import com.prilavex.stationclock.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Draw clock like elements here
 */

public final class WidgetClockPainter {
    /**
     * Private so the class is used only through its static methods.
     */
    private WidgetClockPainter() {
    }

    public static void drawDigitalTime(
            final Bitmap mDigitalTimeBitmap,
            int size,
            final boolean fullCanvas) {
        // A null bitmap draws nothing; otherwise it is erased to transparent first, so each call
        // fully replaces the previous frame.
        if (mDigitalTimeBitmap != null) {
            mDigitalTimeBitmap.eraseColor(Color.TRANSPARENT);
            Canvas canvas;

            canvas = new Canvas(mDigitalTimeBitmap);


            int height = canvas.getHeight();
            int width = canvas.getWidth();
            int halfWidth = width / 2;
            int halfHeight = height / 2;

            int mNumberColor = ValueMapper.getPrefColor(AppStationClock.companion, R.color.colorNumber, AppSettings.settings, "digitalclockcolor");
            int clocksize = AppSettings.settings.getInt("clocksize", 100);

            int min = Math.min(width, height) / 2;

            // The digit scale is half the shorter side, or that times clocksize percent when
            // fullCanvas is false, e.g. min 150 and clocksize 50 give 75.
            float radius = fullCanvas ? min : (min * clocksize) / 100f;

            // segment is 2.5 units, doubleSegment 5 and digitWidth 12; radius 80 gives unit 1,
            // segment 2.5 and digitWidth 12.
            float unit = radius / 80.0f;
            float doubleUnit = 2.0f * unit;
            float segment = unit / 2.0f + doubleUnit;
            float doubleSegment = 2.0f * segment;
            float digitWidth = doubleUnit + (4.0f * segment);
            float startX = ValueMapper.mapValue(doubleSegment, 2.0f, digitWidth * 5.0f, 2.0f, (float) halfWidth);
            float startY = ValueMapper.mapValue(segment, 8.0f, doubleUnit, 2.0f, (float) halfHeight);

            // The same Calendar instance serves the date and every digit, so none of them can
            // disagree across a minute change.
            Calendar calendar = Calendar.getInstance(Locale.getDefault());


            Paint centerTextPaint = new Paint();
            centerTextPaint.setAntiAlias(true);
            centerTextPaint.setColor(mNumberColor);

            // Overwritten further down by halfSize / 9 before any text is drawn.
            centerTextPaint.setTextSize(radius / 9.0f);

            // Integer division before the float conversion: size 99 gives halfSize 49.
            float halfSize = size / 2;
            float halfBitmapHeight = mDigitalTimeBitmap.getHeight() / 2.0f;

            // Label and date are offset from the vertical middle by textOffset / 2.5; size 100
            // gives 47.5 / 2.5, that is 19 pixels.
            float textOffset = 0.95f * (size / 2.0f);

            centerTextPaint.setTextSize(halfSize / 9.0f);
            Typeface custom_font = AppStationClock.companion.getInstance().loadFont(AppSettings.settings.getInt("fontstyle", 0));
            centerTextPaint.setTypeface(custom_font);
            centerTextPaint.setTextAlign(Paint.Align.CENTER);


            String text = AppSettings.settings.getString("label", "Acme Clocks");
            if (text != null) {
                SharedPreferences preferences = AppSettings.preferences;
                // If AppSettings.preferences was never set the draw stops here with a
                // RuntimeException, leaving the already cleared bitmap empty.
                if (preferences == null) {
                    throw new RuntimeException("Prefs class not correctly instantiated. Please call Builder.setContext().build() in the Application class onCreate.");
                }
                centerTextPaint.setColor(preferences.getInt("labelcolor ", ContextCompat.getColor(AppStationClock.companion.getInstance(), R.color.colorNumber)));
                DigitPainter.drawText(canvas, text, halfBitmapHeight, halfBitmapHeight - (textOffset / 2.5f), centerTextPaint);
            }

            if (AppSettings.settings.getBoolean("showdate", true)) {
                SharedPreferences preferences = AppSettings.preferences;
                if (preferences == null) {
                    throw new RuntimeException("Prefs class not correctly instantiated. Please call Builder.setContext().build() in the Application class onCreate.");
                }
                centerTextPaint.setColor(preferences.getInt("datecolor", ContextCompat.getColor(AppStationClock.companion.getInstance(), R.color.colorNumber)));
                // Calendar.MONTH runs from 0 for January and is passed unchanged.
                String date = ClockUtils.companion.formatDateWithPref(calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.MONTH), calendar.get(Calendar.YEAR));
                DigitPainter.drawText(canvas, date, halfBitmapHeight, halfBitmapHeight + (textOffset / 2.5f), centerTextPaint);
            }

            SimpleDateFormat df_h;
            SimpleDateFormat df_m;

            // Missing is12hr means 12-hour, giving hours 1 to 12; 24-hour gives 0 to 23. Minutes
            // are two digits either way.
            if (AppSettings.settings.getBoolean("is12hr", true)) {
                df_h = new SimpleDateFormat("h");
                df_m = new SimpleDateFormat("mm");
            } else {
                df_h = new SimpleDateFormat("H");
                df_m = new SimpleDateFormat("mm");
            }

            // Tens and ones come from integer division and subtraction, so hour 7 gives 0 and 7
            // and hour 12 gives 1 and 2.
            int hour_h = Integer.parseInt(df_h.format(calendar.getTime()));
            int hourTens = hour_h / 10;
            DigitPainter.drawDigit(unit, segment, canvas, startX, startY, hourTens, mNumberColor);
            // Moving startX itself makes the minute position relative to the second hour digit.
            startX += doubleSegment + digitWidth;
            DigitPainter.drawDigit(unit, segment, canvas, startX, startY, hour_h - (hourTens * 10), mNumberColor);
            // Two digit widths separate the pairs; with digitWidth 24 and doubleSegment 10, the
            // minutes start 82 and 116 pixels after the first hour digit.
            float minuteX = startX + digitWidth + digitWidth;


            int hour_m = Integer.parseInt(df_m.format(calendar.getTime()));
            int minuteTens = hour_m / 10;


            DigitPainter.drawDigit(unit, segment, canvas, minuteX, startY, minuteTens, mNumberColor);


            DigitPainter.drawDigit(unit, segment, canvas, minuteX + (doubleSegment + digitWidth), startY, hour_m - (minuteTens * 10), mNumberColor);

        }
    }

    /**
     * When fullCanvas is true means draw in full canvas
     */
    public static void drawDial(final Canvas canvas, final float centerX, final float centerY, final boolean fullCanvas) {
        // Nothing is cleared here, so the caller's canvas keeps earlier content; a null canvas is
        // skipped.
        if (canvas != null) {
            final int height = canvas.getHeight();
            final int width = canvas.getWidth();
            int clocksize = AppSettings.settings.getInt("clocksize", 100);

            int mPrimaryDialColor = ValueMapper.getPrefColor(AppStationClock.companion, R.color.colorPrimaryDial, AppSettings.settings, "PrimaryDialColor");
            int mSecondaryDialColor = ValueMapper.getPrefColor(AppStationClock.companion, R.color.colorSecondaryDial, AppSettings.settings, "SecondaryDialColor");

            Calendar calendar = Calendar.getInstance(Locale.getDefault());
            int second = calendar.get(Calendar.SECOND);
            // Seconds and minutes come from one snapshot, so the two rings stay consistent within
            // a frame.
            int minute = calendar.get(Calendar.MINUTE);


            // Dividing by 2.2 rather than 2 keeps a margin; clocksize applies only when fullCanvas
            // is false.
            float baseRadius = (float) (Math.min(width, height) / 2.2);
            final float dialRadius = fullCanvas ? baseRadius : (baseRadius * clocksize) / 100f;
            // dialRadius 104 gives dotRadius 2, segment 5, doubleSegment 10, digitWidth 24 and
            // outerRing 100.
            final float dotRadius = dialRadius / 52.0f;
            final float unit = dialRadius / 80.0f;
            final float dotDiameter = 2.0f * dotRadius;
            final float outerRing = dialRadius - dotDiameter;
            final float segment = dotRadius / 2.0f + dotDiameter;
            final float doubleSegment = 2.0f * segment;
            final float digitWidth = 4.0f * segment + dotDiameter;

            float startX = ValueMapper.mapValue(doubleSegment, 2.0f, 5.0f * digitWidth, 2.0f, centerX);
            float startY = ValueMapper.mapValue(segment, 8.0f, dotDiameter, 2.0f, centerY);


            Paint mLinePaint = new Paint();
            mLinePaint.setAntiAlias(true);

            // On odd seconds only, digit value 10 is drawn at this offset, so the mark blinks.
            if ((second & 1) == 1) {
                DigitPainter.drawDigit(unit, segment, canvas, digitWidth + doubleSegment + startX + digitWidth, startY, 10, ValueMapper.getPrefColor(AppStationClock.companion, R.color.colorNumber, AppSettings.settings, "digitalclockcolor"));
            }
            // outer rings: seconds
            for (int i = 0; i <= second; i++) {
                // One dot per 6 degrees; 0.017453292 is pi / 180, so second 30 gives about 3.142.
                float angle = i * 6 * 0.017453292f;
                if (i % 5 == 0) {
                    // Five-second marks get two more dots one and two segments inward, making them
                    // longer than the rest.
                    float markRadius = outerRing - segment;
                    float sinWave = ClockUtils.companion.sinWave(angle, markRadius, centerX);
                    float cosWave = ClockUtils.companion.cosWave(angle, markRadius, centerY);
                    mLinePaint.setColor(mPrimaryDialColor);
                    canvas.drawCircle(sinWave - dotRadius, cosWave - dotRadius, dotRadius, mLinePaint);
                    float secondMarkRadius = outerRing - doubleSegment;
                    canvas.drawCircle(ClockUtils.companion.sinWave(angle, secondMarkRadius, centerX) - dotRadius, ClockUtils.companion.cosWave(angle, secondMarkRadius, centerY) - dotRadius, dotRadius, mLinePaint);
                } else {
                    // The paint keeps whichever colour was set last for the outer dot below.
                    mLinePaint.setColor(mSecondaryDialColor);
                }

                canvas.drawCircle(ClockUtils.companion.sinWave(angle, outerRing, centerX) - dotRadius,
                        ClockUtils.companion.cosWave(angle, outerRing, centerY) - dotRadius, dotRadius, mLinePaint);
            }
            // inner ring: minutes
            for (int i = 0; i <= minute; i++) {
                // Inclusive bound: minute 0 draws one dot and minute 59 draws all 60; multiples of
                // five take the primary colour but get no extra dots.
                if (i % 5 == 0) {

                    mLinePaint.setColor(mPrimaryDialColor);
                } else {
                    mLinePaint.setColor(mSecondaryDialColor);
                }
                float angle = i * 6 * 0.017453292f;

                // Three segments inside the outer ring, which clears the two extra dots of the
                // five-second marks above.
                float innerRing = outerRing - 3.0f * segment;

                canvas.drawCircle(ClockUtils.companion.sinWave(angle, innerRing, centerX) - dotRadius, ClockUtils.companion.cosWave(angle, innerRing, centerY) - dotRadius, dotRadius, mLinePaint);
            }
        }

    }

    /**
     * @param x x cord
     * @param y y cord
     */
    public static void drawBitmapCentered(Canvas mCanvas, Bitmap mBitmap, float x, float y){
        // Only the canvas is null-checked; mBitmap must be non-null, and its height serves as both
        // sides, so only its left square is copied.
        if (mCanvas != null) {

            int size = mBitmap.getHeight();

            int centeredLeft = (mCanvas.getWidth()  - size) / 2;

            // A positive x is the desired centre and becomes an offset from the canvas centre;
            // canvas width 300, size 100 and x 200 give left 100 + 50 = 150.
            if (x > 0) {
                x -= mCanvas.getWidth() / 2;
            } else {
                x =0.0f;
            }
            int left = (int) (centeredLeft + x);
            // y works the same way vertically, and zero or negative means centred.
            int top = (int) (((mCanvas.getHeight()  - size) / 2) + (y > 0 ? y - (mCanvas.getHeight() / 2) : 0.0f));
            Rect srcRect = new Rect(0, 0, size, size);

            Rect dstRect = new Rect(left, top, left + size, size + top);

            Paint mDigitPaint = new Paint();
            mDigitPaint.setAntiAlias(true);
            mCanvas.drawBitmap(mBitmap, srcRect, dstRect, mDigitPaint);

        }
    }



    /**
     * Forwards to drawDigitalTime with the same arguments.
     */
    public static void drawClockFace(Bitmap bitmap, int size, boolean fullCanvas) { drawDigitalTime(bitmap, size, fullCanvas); }
}
