/*
 * Renders the station clock face with static helpers that keep no state between calls.
 * drawDigitalTime clears a bitmap and paints a label, the date and four digits for the current
 * hour and minute. drawDial paints onto a caller's canvas a colon mark that blinks and a ring of
 * dots for each second elapsed in the current minute. Both read colours, size percentage and
 * format flags from AppSettings on every call, so changed settings show on the next draw.
 * drawBitmapCentered copies a square bitmap onto a canvas around a chosen point, and the last
 * three methods only forward their arguments.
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

public final class ClockPainter {
    /**
     * Private so the class is used only through its static methods.
     */
    private ClockPainter() {
    }

    public static void drawDigitalTime(
            final Bitmap mDigitalTimeBitmap,
            int size,
            final boolean fullCanvas) {

        // The bitmap is erased to transparent and redrawn from scratch, so nothing from an earlier
        // frame survives; a null bitmap makes the call do nothing. size controls the text size and
        // spacing, while the digit geometry comes from the bitmap's own dimensions.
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

            // With fullCanvas the digits scale to half the shorter side; otherwise clocksize is a
            // percentage of it, e.g. a 400x300 bitmap gives min 150, and clocksize 80 gives radius
            // 120.
            float radius = fullCanvas ? min : (min * clocksize) / 100f;

            // All digit geometry is in multiples of unit: segment is 2.5 units, doubleSegment 5
            // and digitWidth 12, so radius 160 gives unit 2, segment 5, doubleSegment 10 and
            // digitWidth 24.
            float unit = radius / 80f;
            float doubleUnit = 2f * unit;
            float segment = unit / 2f + doubleUnit;
            float doubleSegment = 2f * segment;
            float digitWidth = doubleUnit + segment * 4f;
            float startX = ValueMapper.mapValue(doubleSegment, 2f, digitWidth * 5f, 2f, halfWidth);
            float startY = ValueMapper.mapValue(segment, 8f, doubleUnit, 2f, halfHeight);

            // One Calendar snapshot feeds the date and both digit pairs, so they all describe the
            // same instant even if a minute boundary passes while drawing.
            Calendar calendar = Calendar.getInstance(Locale.getDefault());

            Paint mDigitPaint = new Paint();
            mDigitPaint.setAntiAlias(true);
            mDigitPaint.setColor(mNumberColor);


            // This size is replaced below by one based on size before any text is drawn, so only
            // the later value takes effect.
            mDigitPaint.setTextSize(radius / 9f);

            // size / 2 is integer division, so size 201 gives halfSize 100 and text size about
            // 11.1.
            float halfSize = size / 2;
            float halfBitmapHeight = mDigitalTimeBitmap.getHeight() / 2f;

            // Label and date sit textOffset / 2.5 above and below the bitmap's vertical middle;
            // size 200 gives textOffset 95 and a shift of 38 pixels each way.
            float textOffset = 0.95f * (size / 2f);

            mDigitPaint.setTextSize(halfSize / 9f);
            Typeface custom_font = AppStationClock.companion.getInstance().loadFont(AppSettings.settings.getInt("fontstyle", 0));
            mDigitPaint.setTypeface(custom_font);
            mDigitPaint.setTextAlign(Paint.Align.CENTER);

            String text = AppSettings.settings.getString("label", "Acme Clocks");
            if (text != null) {
                SharedPreferences preferences = AppSettings.preferences;
                // Text colours come from AppSettings.preferences; if it is null the call throws
                // after the bitmap has already been cleared.
                if (preferences == null) {
                    throw new RuntimeException("Prefs class not correctly instantiated. Please call Builder.setContext().build() in the Application class onCreate.");
                }
                mDigitPaint.setColor(preferences.getInt("labelcolor ", ContextCompat.getColor(AppStationClock.companion.getInstance(), R.color.colorNumber)));
                DigitPainter.drawText(canvas, text, halfBitmapHeight, halfBitmapHeight - (textOffset / 2.5f), mDigitPaint);
            }
            if (AppSettings.settings.getBoolean("showdate", true)) {
                SharedPreferences preferences = AppSettings.preferences;
                if (preferences == null) {
                    throw new RuntimeException("Prefs class not correctly instantiated. Please call Builder.setContext().build() in the Application class onCreate.");
                }
                mDigitPaint.setColor(preferences.getInt("datecolor", ContextCompat.getColor(AppStationClock.companion.getInstance(), R.color.colorNumber)));
                // Calendar.MONTH is zero-based, January being 0, and is passed on unchanged.
                String date = ClockUtils.companion.formatDateWithPref(calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.MONTH), calendar.get(Calendar.YEAR));
                DigitPainter.drawText(canvas, date, halfBitmapHeight, halfBitmapHeight + (textOffset / 2.5f), mDigitPaint);
            }


            SimpleDateFormat df_h;
            SimpleDateFormat df_m;

            // Pattern h yields 1 to 12 and H yields 0 to 23; mm always yields 00 to 59. An unset
            // flag means 12-hour.
            if (AppSettings.settings.getBoolean("is12hr", true)) {
                df_h = new SimpleDateFormat("h");
                df_m = new SimpleDateFormat("mm");
            } else {
                df_h = new SimpleDateFormat("H");
                df_m = new SimpleDateFormat("mm");
            }

            // The formatted hour is parsed back and split into tens and ones, so 9 gives digits 0
            // and 9 and a leading zero is drawn.
            int hour_h = Integer.parseInt(df_h.format(calendar.getTime()));
            int hourTens = hour_h / 10;
            DigitPainter.drawDigit(unit, segment, canvas, startX, startY, hourTens, mNumberColor);

            // startX is advanced in place, so the minute position below is measured from the
            // second hour digit.
            startX += doubleSegment + digitWidth;
            DigitPainter.drawDigit(unit, segment, canvas, startX, startY, hour_h - (hourTens * 10), mNumberColor);

            // Minutes start two digit widths after the second hour digit, leaving a gap; with
            // digitWidth 24 and doubleSegment 10 the digits start at startX, +34, +82 and +116.
            float minuteX = startX + digitWidth + digitWidth;
            int hour_m = Integer.parseInt(df_m.format(calendar.getTime()));
            int minuteTens = hour_m / 10;
            DigitPainter.drawDigit(unit, segment, canvas, minuteX, startY, minuteTens, mNumberColor);
            DigitPainter.drawDigit(unit, segment, canvas, minuteX + (doubleSegment + digitWidth), startY, hour_m - (minuteTens * 10), mNumberColor);

        }
    }


    /**
     * @param fullCanvas draw in full canvas
     */
    public static void drawDial(final Canvas canvas, final float centerX, final float centerY, final boolean fullCanvas) {

        // The canvas is never cleared here, so earlier content stays unless the caller clears it;
        // a null canvas draws nothing.
        if (canvas != null) {
            final int height = canvas.getHeight();
            final int width = canvas.getWidth();
            int clocksize = AppSettings.settings.getInt("clocksize", 100);
            int mPrimaryDialColor = ValueMapper.getPrefColor(AppStationClock.companion, R.color.colorPrimaryDial, AppSettings.settings, "PrimaryDialColor");
            int mSecondaryDialColor = ValueMapper.getPrefColor(AppStationClock.companion, R.color.colorSecondaryDial, AppSettings.settings, "SecondaryDialColor");


            Calendar calendar = Calendar.getInstance(Locale.getDefault());
            int second = calendar.get(Calendar.SECOND);

            // Dividing the shorter side by 2.2 rather than 2 leaves a margin around the dial;
            // clocksize scales it unless fullCanvas.
            float baseRadius = (float) (Math.min(width, height) / 2.2);
            final float dialRadius = fullCanvas ? baseRadius : (baseRadius * clocksize) / 100f;
            // Dot sizes use dialRadius / 52 while unit uses / 80; a dialRadius of 104 gives
            // dotRadius 2, segment 5, doubleSegment 10, digitWidth 24 and outerRing 100.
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

            // Digit value 10 is drawn on odd seconds only, so this mark blinks once every two
            // seconds.
            if ((second & 1) == 1) {

                DigitPainter.drawDigit(unit, segment, canvas, digitWidth + doubleSegment + startX + digitWidth, startY, 10, ValueMapper.getPrefColor(AppStationClock.companion, R.color.colorNumber, AppSettings.settings, "digitalclockcolor"));
            }
            // The bound is inclusive, so second 0 still draws one dot and second 12 draws 13; the
            // ring fills as the minute passes.
            for (int i = 0; i <= second; i++) {

                // Each second is 6 degrees, turned into radians with pi / 180, so second 15 gives
                // about 1.571.
                float angle = i * 6 * 0.017453292f;
                // every fifth mark gets the primary colour and two extra dots
                if (i % 5 == 0) {
                    // The extra dots sit one and two segments inside the outer ring, forming a
                    // short radial line at each five-second mark.
                    float markRadius = outerRing - segment;
                    float sinWave = ClockUtils.companion.sinWave(angle, markRadius, centerX);
                    float cosWave = ClockUtils.companion.cosWave(angle, markRadius, centerY);
                    mLinePaint.setColor(mPrimaryDialColor);
                    // Each dot centre is shifted by minus dotRadius on both axes from the point
                    // sinWave and cosWave return.
                    canvas.drawCircle(sinWave - dotRadius, cosWave - dotRadius, dotRadius, mLinePaint);
                    float secondMarkRadius = outerRing - doubleSegment;
                    canvas.drawCircle(ClockUtils.companion.sinWave(angle, secondMarkRadius, centerX) - dotRadius, ClockUtils.companion.cosWave(angle, secondMarkRadius, centerY) - dotRadius, dotRadius, mLinePaint);
                } else {
                    // Whichever colour was set last stays on the paint for the outer and inner
                    // dots drawn next.
                    mLinePaint.setColor(mSecondaryDialColor);
                }
                canvas.drawCircle(ClockUtils.companion.sinWave(angle, outerRing, centerX) - dotRadius, ClockUtils.companion.cosWave(angle, outerRing, centerY) - dotRadius, dotRadius, mLinePaint);
                // This inner ring, three segments inside the outer one, follows the same seconds
                // index, so it grows in step with the outer ring.
                float innerRing = outerRing - 3.0f * segment;

                canvas.drawCircle(ClockUtils.companion.sinWave(angle, innerRing, centerX) - dotRadius, ClockUtils.companion.cosWave(angle, innerRing, centerY) - dotRadius, dotRadius, mLinePaint);
            }
        }
    }


    /**
     * @param x x cord
     * @param y y cord
     */
    public static void drawBitmapCentered(Canvas mCanvas, Bitmap mBitmap, float x, float y) {

        // Only the canvas is checked, so mBitmap must be non-null. Its height is used for both
        // sides of the copied square, so a wider bitmap is cropped to its left square.
        if (mCanvas != null) {
            int size = (mBitmap.getHeight());
            int centeredLeft = (mCanvas.getWidth() - size) / 2;

            // A positive x is the target for the bitmap's centre and is turned into an offset from
            // the canvas centre; zero or less means centred. Canvas width 400 and size 100 give
            // centeredLeft 150, and x 250 then gives left 200.
            if (x > 0.0f) {
                x -= mCanvas.getWidth() / 2;
            } else {
                x = 0.0f;
            }
            int left = (int) (centeredLeft + x);
            // y follows the same rule vertically; integer division makes odd canvas sizes lose up
            // to half a pixel.
            int top = (int) (((mCanvas.getHeight() - size) / 2) + (y > 0.0f ? y - (mCanvas.getHeight() / 2) : 0.0f));
            Rect srcRect = new Rect(0, 0, size, size);
            Rect dstRect = new Rect(left, top, left + size, size + top);
            Paint mDigitPaint = new Paint();
            mDigitPaint.setAntiAlias(true);
            mCanvas.drawBitmap(mBitmap, srcRect, dstRect, mDigitPaint);
        }
    }

    /**
     * These aliases forward to the methods above with the same arguments.
     */
    public static void drawClockFace(Bitmap bitmap, int size, boolean fullCanvas) { drawDigitalTime(bitmap, size, fullCanvas); }
    public static void drawCenteredBitmap(Canvas canvas, Bitmap bitmap, float x, float y) { drawBitmapCentered(canvas, bitmap, x, y); }
    public static void drawSecondMarks(Canvas canvas, float centerX, float centerY, boolean fullCanvas) { drawDial(canvas, centerX, centerY, fullCanvas); }
}
