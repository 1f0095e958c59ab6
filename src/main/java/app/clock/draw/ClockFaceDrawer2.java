/*
 * Renders a digital clock face. A cleared bitmap receives four large hour and minute digits drawn
 * with DigitPainter, plus a label and an optional date. A canvas receives the dial: rings of dots
 * that fill in with the current second and minute, and a separator that blinks each second. Every
 * size derives from the smaller canvas side, scaled by the "clocksize" percentage only when motion
 * is false, and colours come from preferences through ValueMapper. drawBitmapCentered places a
 * finished bitmap on a canvas, and the last two methods simply forward to the first two.
 */
package app.clock.draw;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import androidx.core.content.ContextCompat;

import com.prilavex.stationclock.AppStationClock;
import com.prilavex.stationclock.R;

import app.clock2.ClockUtils;
import app.settings.AppSettings;
import app.util.ValueMapper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public final class ClockFaceDrawer2 {
    /**
     * Reads the clock once, using Calendar field 13 (second) and 12 (minute), and draws every dot
     * on the canvas itself; a null canvas draws nothing.
     */
    public static final void drawDialMarks(Canvas canvas, float originX, float originY, boolean motion) {
        if (canvas == null) {
            return;
        }
        int height = canvas.getHeight();
        int width = canvas.getWidth();
        int clockSize = AppSettings.settings.getInt("clocksize", 100);
        int intValue = ValueMapper.getPrefColor(AppStationClock.Companion, R.color.colorPrimaryDial, AppSettings.settings, "PrimaryDialColor");
        int intValue2 = ValueMapper.getPrefColor(AppStationClock.Companion, R.color.colorSecondaryDial, AppSettings.settings, "SecondaryDialColor");
        Calendar mCalendar = Calendar.getInstance(Locale.getDefault());
        int second = mCalendar.get(13);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // Example: on an 800x1000 canvas the radius is 800 / 2.2 ≈ 363.6, and with clocksize 50
        // and motion false it shrinks to ≈ 181.8.
        float radius = (float) (((double) Math.min(width, height)) / 2.2d);
        if (!motion) {
            radius = (radius * ((float) clockSize)) / 100.0f;
        }
        // Dot size and every spacing below are fixed fractions of the radius, so the layout keeps
        // its proportions at any size; at radius 181.8 a dot has radius ≈ 3.5 and hour_margin is
        // 2.5 dot radii ≈ 8.7.
        float number_dot_radius = radius / 52.0f;
        float r = radius / 80.0f;
        float dot_diameter = number_dot_radius * 2.0f;
        // outermost ring of dots, kept inside the dial
        float dial_radius = radius - dot_diameter;
        float hour_margin = (number_dot_radius / 2.0f) + dot_diameter;
        float hour_clock_height = hour_margin * 2.0f;
        float bar_interval = (hour_margin * 4.0f) + dot_diameter;
        // The separator sits at firstcenter + hour_clock_height + 2 * bar_interval, which is
        // midway between the second hour digit and the first minute digit when those are spaced as
        // drawClockFace spaces them.
        float firstcenter = ValueMapper.mapValue(hour_clock_height, 2.0f, bar_interval * 5.0f, 2.0f, originX);
        float centerY = ValueMapper.mapValue(hour_margin, 8.0f, dot_diameter, 2.0f, originY);
        // drawn on odd seconds only, so it blinks
        if (second % 2 == 1) {
            DigitPainter.drawDigit(r, hour_margin, canvas, bar_interval + hour_clock_height + firstcenter + bar_interval, centerY, 10, ValueMapper.getPrefColor(AppStationClock.Companion, R.color.colorNumber, AppSettings.settings, "digitalclockcolor"));
        }
        // Each step is 6 degrees, converted to radians by the factor π/180. Only multiples of 5
        // draw, so the hour markers appear at 0, 30, ... 360 degrees, and step 60 repeats the top
        // position.
        for (int i3 = 0; i3 <= 60; i3++) {
            float angle = ((float) i3) * 6.0f * 0.017453292f;
            if (i3 % 5 == 0) {
                paint.setColor(intValue);
                // Every marker has four dots, at dial_radius and at one, two and three
                // hour_margins inside it. Each centre is moved up and left by one dot radius.
                canvas.drawCircle(ClockUtils.Companion.sinWave(angle, dial_radius - hour_margin, originX) - number_dot_radius, ClockUtils.Companion.cosWave(angle, dial_radius - hour_margin, originY) - number_dot_radius, number_dot_radius, paint);
                canvas.drawCircle(ClockUtils.Companion.sinWave(angle, dial_radius - hour_clock_height, originX) - number_dot_radius, ClockUtils.Companion.cosWave(angle, dial_radius - hour_clock_height, originY) - number_dot_radius, number_dot_radius, paint);
                canvas.drawCircle(ClockUtils.Companion.sinWave(angle, dial_radius, originX) - number_dot_radius, ClockUtils.Companion.cosWave(angle, dial_radius, originY) - number_dot_radius, number_dot_radius, paint);
                canvas.drawCircle(ClockUtils.Companion.sinWave(angle, dial_radius - (hour_margin * 3.0f), originX) - number_dot_radius, ClockUtils.Companion.cosWave(angle, dial_radius - (hour_margin * 3.0f), originY) - number_dot_radius, number_dot_radius, paint);
            }
        }
        // Fills the outer ring in the secondary colour up to and including the current second,
        // skipping hour-marker positions. At second 7 this draws dots for seconds 1, 2, 3, 4, 6
        // and 7, and at second 0 it draws none.
        for (int i4 = 0; i4 <= second; i4++) {
            float angle2 = ((float) i4) * 6.0f * 0.017453292f;
            if (i4 % 5 != 0) {
                paint.setColor(intValue2);
                canvas.drawCircle(ClockUtils.Companion.sinWave(angle2, dial_radius, originX) - number_dot_radius, ClockUtils.Companion.cosWave(angle2, dial_radius, originY) - number_dot_radius, number_dot_radius, paint);
            }
        }
        // The minute comes from the same Calendar instance as the second, so both rings reflect
        // one moment.
        int minute = mCalendar.get(12);
        // Minute dots go on the innermost marker ring, three hour_margins inside dial_radius, so
        // the seconds and minutes stay on separate rings.
        for (int i5 = 0; i5 <= minute; i5++) {
            if (i5 % 5 != 0) {
                paint.setColor(intValue2);
                float angle3 = ((float) i5) * 6.0f * 0.017453292f;
                canvas.drawCircle(ClockUtils.Companion.sinWave(angle3, dial_radius - (hour_margin * 3.0f), originX) - number_dot_radius, ClockUtils.Companion.cosWave(angle3, dial_radius - (hour_margin * 3.0f), originY) - number_dot_radius, number_dot_radius, paint);
            }
        }
    }

    /**
     * Only the top-left h x h square of the bitmap is copied, with h taken from its height, so a
     * wider bitmap is cropped. Example: with a 1080-wide canvas and h = 600, left is 240; originX
     * 700 shifts it to 240 + 700 - 540 = 400, while originX ≤ 0 leaves it centred.
     */
    public static final void drawBitmapCentered(Canvas canvas, Bitmap bitmap, float originX, float originY) {
        if (canvas != null) {
            // square area of the bitmap, centred and shifted toward a positive origin
            int h = bitmap.getHeight();
            float left = (canvas.getWidth() - h) / 2;
            int x = (int) (left + (originX > 0 ? originX - canvas.getWidth() / 2 : 0.0f));
            int y = (int) ((canvas.getHeight() - h) / 2 + (originY > 0 ? originY - canvas.getHeight() / 2 : 0.0f));
            Rect sourceRect = new Rect(0, 0, h, h);
            Rect destRect = new Rect(x, y, x + h, h + y);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            canvas.drawBitmap(bitmap, sourceRect, destRect, paint);
        }
    }

    /**
     * Does nothing for a null bitmap. Otherwise the radius is half the smaller side. Example: a
     * 400x400 bitmap at clocksize 100 gives radius 200, r = 2.5, hour_margin = 6.25,
     * hour_clock_height = 12.5 and bar_interval = 30.
     */
    public static final void drawClockFace(Bitmap bitmap, int size, boolean motion) {
        int prefColor;
        float centerY;
        if (bitmap != null) {
            // Clearing to transparent first keeps the previous frame's digits from showing
            // through.
            bitmap.eraseColor(0);
            Canvas canvas = new Canvas(bitmap);
            int height = canvas.getHeight();
            int width = canvas.getWidth();
            int w2 = width / 2;
            int h2 = height / 2;
            int clockSize = AppSettings.settings.getInt("clocksize", 100);
            int intValue = ValueMapper.getPrefColor(AppStationClock.Companion, R.color.colorNumber, AppSettings.settings, "digitalclockcolor");
            float f = (float) (Math.min(width, height) / 2);
            if (!motion) {
                f = (f * ((float) clockSize)) / 100.0f;
            }
            float radius = f;
            float r = radius / 80.0f;
            float dot_diameter = r * 2.0f;
            float hour_margin = (2.0f * r) + (r / 2.0f);
            float hour_clock_height = hour_margin * 2.0f;
            float bar_interval = (hour_margin * 4.0f) + dot_diameter;
            float firstcenter = ValueMapper.mapValue(hour_clock_height, 2.0f, bar_interval * 5.0f, 2.0f, w2);
            float centerY2 = ValueMapper.mapValue(hour_margin, 8.0f, dot_diameter, 2.0f, h2);
            Calendar calendar = Calendar.getInstance(Locale.getDefault());
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            prefColor = intValue;
            paint.setColor(intValue);
            paint.setTextSize(radius / 9.0f);
            centerY = bitmap.getHeight() / 2.0f;
            // The label and date offsets come from the size argument, not from the bitmap. With
            // size 400, clock_radius is 190, and the text is drawn 76 above and 76 below centerY.
            float clock_radius = size / 2.0f * 0.95f;
            paint.setTextSize((float) (size / 2) / 9.0f);
            paint.setTypeface(AppStationClock.Companion.getAdProvider().loadTypeface(AppSettings.settings.getInt("fontstyle", 0)));
            paint.setTextAlign(Paint.Align.CENTER);
            String title = AppSettings.settings.getString("label", "Northwind");
            if (title != null) {
                SharedPreferences prefs = AppSettings.prefs;
                // A null AppSettings.prefs throws instead of drawing. The date branch below does
                // the same whenever "showdate" is on.
                if (prefs != null) {
                    paint.setColor(prefs.getInt("labelcolor ", ContextCompat.getColor(AppStationClock.Companion.getAdProvider(), R.color.colorNumber)));
                    DigitPainter.drawText(canvas, title, centerY, centerY - (clock_radius / 2.5f), paint);
                } else {
                    RuntimeException runtimeException = new RuntimeException("Prefs class not correctly instantiated. Please call Builder.setContext().build() in the Application class onCreate.");
                    throw runtimeException;
                }
            }
            if (AppSettings.settings.getBoolean("showdate", true)) {
                SharedPreferences prefs2 = AppSettings.prefs;
                if (prefs2 != null) {
                    paint.setColor(prefs2.getInt("datecolor", ContextCompat.getColor(AppStationClock.Companion.getAdProvider(), R.color.colorNumber)));
                    // Calendar fields 5, 2 and 1 are the day of month, the zero-based month and
                    // the year.
                    DigitPainter.drawText(canvas, ClockUtils.Companion.formatDateWithPref(calendar.get(5), calendar.get(2), calendar.get(1)), centerY, centerY + (clock_radius / 2.5f), paint);
                } else {
                    RuntimeException runtimeException2 = new RuntimeException("Prefs class not correctly instantiated. Please call Builder.setContext().build() in the Application class onCreate.");
                    throw runtimeException2;
                }
            }
            // "h" yields 1–12 and "H" yields 0–23, so the parsed hour always has one or two
            // digits.
            SimpleDateFormat df_h = AppSettings.settings.getBoolean("is12hr", true) ? new SimpleDateFormat("h") : new SimpleDateFormat("H");
            SimpleDateFormat df_m = new SimpleDateFormat("mm");
            String format = df_h.format(calendar.getTime());
            int h1 = Integer.parseInt(format);
            // Splits the hour into tens and ones. At 9 o'clock in 12-hour mode, h12 is 0 and the
            // ones digit is 9, and 0 is still passed to drawDigit.
            int h12 = h1 / 10;
            DigitPainter.drawDigit(r, hour_margin, canvas, firstcenter, centerY2, h12, prefColor);
            // Digits sit at firstcenter, +digit_spacing, then two bar_intervals further for the
            // gap, then +digit_spacing. With the numbers above, that puts them at F, F+42.5,
            // F+102.5 and F+145.
            float digit_spacing = hour_clock_height + bar_interval;
            float centerY3 = centerY2;
            float h_pos2 = firstcenter + digit_spacing;
            DigitPainter.drawDigit(r, hour_margin, canvas, h_pos2, centerY3, h1 - (h12 * 10), prefColor);
            float m_pos1 = h_pos2 + bar_interval + bar_interval;
            String format2 = df_m.format(calendar.getTime());
            int m1 = Integer.parseInt(format2);
            int m12 = m1 / 10;
            DigitPainter.drawDigit(r, hour_margin, canvas, m_pos1, centerY3, m12, prefColor);
            DigitPainter.drawDigit(r, hour_margin, canvas, m_pos1 + digit_spacing, centerY3, m1 - (m12 * 10), prefColor);
        }
    }

    /**
     * Both wrappers pass their arguments through unchanged.
     */
    public static void drawCenteredBitmap(Canvas canvas, Bitmap bitmap, float originX, float originY) { drawBitmapCentered(canvas, bitmap, originX, originY); }
    public static void drawSecondMarks(Canvas canvas, float originX, float originY, boolean motion) { drawDialMarks(canvas, originX, originY, motion); }
}
