/*
 * Static drawing helpers for the digital screen clock. drawDigitalClock renders the label, the
 * date and four hour and minute digits into a bitmap. drawDial draws a blinking separator plus
 * rings of dots that fill up as the seconds pass. drawCenteredBitmap pastes a square bitmap onto a
 * canvas around a chosen centre. The screen emitters render the digit bitmap, paste it with
 * drawCenteredBitmap and then draw the dial on top, reading colours, sizes, font and formats from
 * AppSettings on every call.
 */
package app.clock.draw;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import androidx.core.content.ContextCompat;

import app.settings.AppSettings;
import app.clock2.ClockUtils;
import app.util.ValueMapper;

import com.prilavex.stationclock.AppStationClock;
import com.prilavex.stationclock.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public final class ClockRenderer {

    public static final void drawDigitalClock(Bitmap canvasBitmap, int size, boolean isBig) {
        if (canvasBitmap != null) {
            // Clearing to colour 0, fully transparent, leaves only the new text and digits; a null
            // bitmap makes the whole method do nothing.
            canvasBitmap.eraseColor(0);
            Canvas canvas = new Canvas(canvasBitmap);
            int height = canvas.getHeight();
            int width = canvas.getWidth();
            int startX = width / 2;
            int startY = height / 2;
            AppSettings settings = AppSettings.settings;
            int digitalClockColor = ValueMapper.colorSetting(AppStationClock.companion, R.color.colorNumber, settings, "digitalclockcolor");
            int clockSize = AppSettings.settings.getInt("clocksize", 100);
            // Radius is half the smaller side in whole pixels, since the division is on ints: a
            // 400 by 301 bitmap gives 150, and when not big a clocksize of 80 turns that into 120.
            float radius = Math.min(width, height) / 2;
            if (!isBig) {
                radius = clockSize * radius / 100.0f;
            }
            // All digit geometry scales from radius/80: with radius 120, digiHeight is 1.5, x is
            // 3, x2 is 3.75, xGap 7.5 and digiWidth 18, so one digit-plus-gap step is 25.5.
            float digiHeight = radius / 80.0f;
            float x = digiHeight * 2.0f;
            float x2 = digiHeight / 2.0f + x;
            float xGap = x2 * 2.0f;
            float digiWidth = 4.0f * x2 + x;

            float mappedXGap = ValueMapper.map(xGap, 2.0f, 5.0f * digiWidth, 2.0f, startX);
            float mappedYGap = ValueMapper.map(x2, 8.0f, x, 2.0f, startY);

            // One Calendar snapshot feeds the date, hours and minutes, so all three describe the
            // same instant even if the minute rolls over while drawing.
            final Calendar c = Calendar.getInstance(Locale.getDefault());
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setTextSize(radius / 9.0f);
            float halfSize = size / 2;
            float center = canvasBitmap.getHeight() / 2.0f;
            // Label and date sit above and below the centre by triangleHeight/2.5, that is 0.95
            // times half of size divided by 2.5; size 400 puts them 76 pixels away.
            float triangleHeight = size / 2.0f * 0.95f;
            // This replaces the radius-based text size set above, so label and date text follows
            // the size argument; halfSize is size/2 rounded down.
            paint.setTextSize(halfSize / 9.0f);
            paint.setTypeface(AppStationClock.companion.getInstance().load(AppSettings.settings.getInt("fontstyle", 0)));
            paint.setTextAlign(Paint.Align.CENTER);
            String valueToDraw = AppSettings.settings.getString("label", "Acme");
            if (valueToDraw != null) {
                SharedPreferences preferences = AppSettings.preferences;
                // A missing preferences object throws instead of falling back to defaults; the
                // same check guards the date colour below.
                if (preferences == null) {
                    throw new RuntimeException("Prefs class not correctly instantiated. Please call Builder.setContext().build() in the Application class onCreate.");
                }
                paint.setColor(preferences.getInt("labelcolor ",
                        ContextCompat.getColor(AppStationClock.companion.getInstance(), R.color.colorNumber)));
                DigitPainter.drawText(canvas, valueToDraw, center, center - triangleHeight / 2.5f, paint);
            }
            if (AppSettings.settings.getBoolean("showdate", true)) {
                SharedPreferences preferences = AppSettings.preferences;
                if (preferences == null) {
                    throw new RuntimeException("Prefs class not correctly instantiated. Please call Builder.setContext().build() in the Application class onCreate.");
                }
                paint.setColor(preferences.getInt("datecolor",
                        ContextCompat.getColor(AppStationClock.companion.getInstance(), R.color.colorNumber)));
                DigitPainter.drawText(canvas, ClockUtils.companion.formatDateWithPref(c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.MONTH), c.get(Calendar.YEAR)), center, triangleHeight / 2.5f + center, paint);
            }

            SimpleDateFormat df_h, df_m;
            // Pattern h gives 1 to 12 and H gives 0 to 23, so the hour has at most two digits; mm
            // always yields two minute digits from 00 to 59.
            if (AppSettings.settings.getBoolean("is12hr", true)) {
                df_h = new SimpleDateFormat("h");
                df_m = new SimpleDateFormat("mm");
            } else {
                df_h = new SimpleDateFormat("H");
                df_m = new SimpleDateFormat("mm");
            }
            //hours
            int curhour = Integer.parseInt(df_h.format(c.getTime()));
            // Integer division splits the hour into tens and units: 9 gives 0 and 9, 14 gives 1
            // and 4, so single-digit hours still draw a leading zero.
            int firstHour = curhour / 10;
            DigitPainter.drawDigit(digiHeight, x2, canvas, mappedXGap, mappedYGap, firstHour, digitalClockColor);

            float digitStep = xGap + digiWidth;
            float secondHourX = mappedXGap + digitStep;
            DigitPainter.drawDigit(digiHeight, x2, canvas, secondHourX, mappedYGap, curhour - firstHour * 10, digitalClockColor);

            //minutes, leaving room for the separator drawn by drawDial
            float firstMinuteX = secondHourX + digiWidth + digiWidth;
            int curmin = Integer.parseInt(df_m.format(c.getTime()));
            int firstMinute = curmin / 10;
            DigitPainter.drawDigit(digiHeight, x2, canvas, firstMinuteX, mappedYGap, firstMinute, digitalClockColor);
            DigitPainter.drawDigit(digiHeight, x2, canvas, firstMinuteX + digitStep, mappedYGap, curmin - firstMinute * 10, digitalClockColor);
        }
    }

    public static final void drawDial(Canvas canvas, float cx, float cy, boolean isBig) {
        if (canvas != null) {
            int height = canvas.getHeight();
            int width = canvas.getWidth();
            int clockSize = AppSettings.settings.getInt("clocksize", 100);
            AppSettings settings = AppSettings.settings;
            int color = ValueMapper.colorSetting(AppStationClock.companion, R.color.colorPrimaryDial, settings, "PrimaryDialColor");
            AppSettings settings2 = AppSettings.settings;
            int color2 = ValueMapper.colorSetting(AppStationClock.companion, R.color.colorSecondaryDial, settings2, "SecondaryDialColor");
            int seconds = Calendar.getInstance(Locale.getDefault()).get(Calendar.SECOND);

            double v = Math.min(width, height);
            // The dial radius is the smaller side over 2.2, scaled by the clocksize percentage
            // unless isBig is set; a 440-pixel side gives 200.
            float radius = (float) (v / 2.2);
            if (!isBig) {
                radius = clockSize * radius / 100.0f;
            }
            // f is the radius of every dot: with radius 200, f is about 3.85, dotGap 7.69 and the
            // outer ring mm1 about 192.3.
            float f = radius / 52.0f;
            float fntsz = radius / 80.0f;
            float dotGap = f * 2.0f;
            float mm1 = radius - dotGap;
            float spacingW2 = f / 2.0f + dotGap;
            // spacingH2 is twice spacingW2, so the four dot rings lie at mm1 minus 0, 1, 2 and 3
            // times spacingW2.
            float spacingH2 = spacingW2 * 2.0f;
            float spacingW = 4.0f * spacingW2 + dotGap;
            float startX = ValueMapper.map(spacingH2, 2.0f, 5.0f * spacingW, 2.0f, cx);
            float startY = ValueMapper.map(spacingW2, 8.0f, dotGap, 2.0f, cy);

            Paint paint = new Paint();
            paint.setAntiAlias(true);
            // The separator sits two spacingW widths plus one spacingH2 gap right of startX, and
            // drawDigit is given the value 10 for it rather than a digit 0 to 9.
            float separatorX = spacingW + spacingH2 + startX + spacingW;
            // blinking separator between hours and minutes on odd seconds
            if ((seconds & 1) == 1) {
                AppSettings settings3 = AppSettings.settings;
                DigitPainter.drawDigit(fntsz, spacingW2, canvas, separatorX, startY, 10,
                        ValueMapper.colorSetting(AppStationClock.companion, R.color.colorNumber, settings3, "digitalclockcolor"));
            }

            // i belongs to the seconds loop below; the marker loop counts with j, so i is still 0
            // when the seconds loop starts.
            int i = 0;
            // markers at every five-minute position of the dial
            for (int j = 0; j <= 60; j++) {
                // Each step is 6 degrees, converted to radians by multiplying by pi/180, so 60
                // steps cover the full circle.
                float angleFtr = j * 6 * 0.017453292f;
                // Only multiples of five draw, 13 positions in all, with 60 landing on the same
                // spot as 0; each gets a primary-colour dot on all four rings.
                if (j % 5 == 0) {
                    float ring1 = mm1 - spacingW2;
                    float dotX = ClockUtils.companion.sinWave(angleFtr, ring1, cx);
                    float dotY = ClockUtils.companion.cosWave(angleFtr, ring1, cy);
                    paint.setColor(color);
                    canvas.drawCircle(dotX - f, dotY - f, f, paint);
                    float ring2 = mm1 - spacingH2;
                    canvas.drawCircle(ClockUtils.companion.sinWave(angleFtr, ring2, cx) - f, ClockUtils.companion.cosWave(angleFtr, ring2, cy) - f, f, paint);
                    canvas.drawCircle(ClockUtils.companion.sinWave(angleFtr, mm1, cx) - f, ClockUtils.companion.cosWave(angleFtr, mm1, cy) - f, f, paint);
                    float ring3 = mm1 - 3.0f * spacingW2;
                    canvas.drawCircle(ClockUtils.companion.sinWave(angleFtr, ring3, cx) - f, ClockUtils.companion.cosWave(angleFtr, ring3, cy) - f, f, paint);
                }
            }

            //seconds line draw
            for (; i <= seconds; i++) {
                // The seconds loop runs from 0 through the current second inclusive, so the dots
                // fill the circle as the minute passes; at 7 seconds it covers positions 0 to 7.
                float angleFtr = i * 6 * 0.017453292f;
                // Five-second positions keep the primary colour on all four rings; other seconds
                // switch to the secondary colour and add dots only on the outer and innermost
                // rings.
                if (i % 5 == 0) {
                    float ring1 = mm1 - spacingW2;
                    float dotX = ClockUtils.companion.sinWave(angleFtr, ring1, cx);
                    float dotY = ClockUtils.companion.cosWave(angleFtr, ring1, cy);
                    paint.setColor(color);
                    canvas.drawCircle(dotX - f, dotY - f, f, paint);
                    float ring2 = mm1 - spacingH2;
                    canvas.drawCircle(ClockUtils.companion.sinWave(angleFtr, ring2, cx) - f, ClockUtils.companion.cosWave(angleFtr, ring2, cy) - f, f, paint);
                } else {
                    paint.setColor(color2);
                }
                canvas.drawCircle(ClockUtils.companion.sinWave(angleFtr, mm1, cx) - f, ClockUtils.companion.cosWave(angleFtr, mm1, cy) - f, f, paint);
                float ring3 = mm1 - 3.0f * spacingW2;
                canvas.drawCircle(ClockUtils.companion.sinWave(angleFtr, ring3, cx) - f, ClockUtils.companion.cosWave(angleFtr, ring3, cy) - f, f, paint);
            }
        }
    }

    public static final void drawCenteredBitmap(Canvas canvas, Bitmap bitmap, float cx, float cy) {
        if (canvas != null) {
            // A null canvas skips drawing, but a null bitmap throws.
            if (bitmap == null) {
                throw new NullPointerException();
            }
            // Only the bitmap height is read and used for both sides of the source and destination
            // rectangles, so the bitmap is treated as square.
            int size = bitmap.getHeight();
            float left = (canvas.getWidth() - size) / 2;
            // a positive centre shifts the bitmap away from the canvas centre
            int x = (int) (left + (cx > 0 ? cx - canvas.getWidth() / 2 : 0.0f));
            int y = (int) ((canvas.getHeight() - size) / 2 + (cy > 0 ? cy - canvas.getHeight() / 2 : 0.0f));
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            canvas.drawBitmap(bitmap, new Rect(0, 0, size, size), new Rect(x, y, x + size, size + y), paint);
        }
    }
}
