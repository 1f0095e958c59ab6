/*
 * Draws the first page's face straight through WidgetClockPainter into a 320×320 bitmap at a
 * pinned test time. It changes one AppSettings value between draws and compares the faces, either
 * by exact equality or by the number of pixels with any alpha. The settings pile up: each face is
 * drawn with every earlier change still in place, so each comparison is made against the face
 * drawn just before its change.
 */
package app.clock.draw;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import app.settings.AppSettings;
import com.prilavex.stationclock.TestClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The settings the first page's face is drawn with (label, date, font, digital clock). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClockFaceSettingsTest {

    static Bitmap face() {
        Bitmap b = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
        WidgetClockPainter.drawClockFace(b, 317, false);
        return b;
    }

    static int drawn(Bitmap b) {
        int n = 0;
        for (int y = 0; y < b.getHeight(); y++) {
            for (int x = 0; x < b.getWidth(); x++) {
                // Any pixel with an alpha above zero counts as drawn, whatever its colour.
                n += Color.alpha(b.getPixel(x, y)) > 0 ? 1 : 0;
            }
        }
        return n;
    }

    @Test
    public void theFaceFollowsLabelDateFontAndDigitalClock() {
        TestClock.set(10, 10, 5);
        // The finally block restores the clock even when an assertion fails.
        try {
            checkFace();
        } finally {
            TestClock.reset();
        }
    }

    private void checkFace() {
        Bitmap base = face();
        AppSettings.putString("label", "Zz");
        Bitmap label = face();
        AppSettings.putBoolean("showdate", false);
        Bitmap noDate = face();
        Bitmap[] fonts = new Bitmap[5];
        for (int f = 0; f < 5; f++) {
            AppSettings.putInt("fontstyle", f);
            fonts[f] = face();
        }
        AppSettings.putBoolean("showdigitalclock", false);
        Bitmap noDigits = face();
        assertFalse(base.sameAs(label));
        // Turning the date off must remove more than 200 drawn pixels from the labelled face.
        assertTrue(drawn(noDate) < drawn(label) - 200);
        for (int f = 1; f < 5; f++) {
            assertFalse("font " + f, fonts[0].sameAs(fonts[f]));
        }
        // fonts[4] is the last face drawn before the digital clock was turned off, so it differs
        // from noDigits only in that setting.
        assertTrue(drawn(noDigits) < drawn(fonts[4]) - 200);
    }
}
