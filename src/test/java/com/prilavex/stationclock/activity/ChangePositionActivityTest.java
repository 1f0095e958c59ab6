/*
 * Tests the screen that places and sizes the clock, in native graphics mode so views really render
 * and their drawn pixels can be measured. Settings are written through AppSettings before a screen
 * opens, and the tests then check both the stored values and where the clock face lands in a
 * rendered bitmap. The screen is either opened plainly or reached as a user would, from
 * MainActivity's settings sheet. The last test returns to the main screen's first clock page and
 * checks that it follows the new place and size.
 */
package com.prilavex.stationclock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import app.clock.ClockFragment2;
import app.resources.ViewIds;
import app.settings.AppSettings;
import com.prilavex.stationclock.R;
import com.prilavex.stationclock.widget.ViewClock;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/** The clock position and size screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChangePositionActivityTest {

    /**
     * Advances the paused main looper by ms, running the tasks posted within that time.
     */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static MainActivity main() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Starts MainActivity from the launcher intent and takes it through setup.
        return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
    }

    /** Opens the screen as a user does: the settings sheet's btnClockAlignAndSize. */
    static ActivityController<ChangePositionActivity> openFromSheet(MainActivity main) {
        main.showSettingDialog();
        // Idles so the settings sheet has its view before the button is looked up.
        idle(2000);
        main.getSettingDialog().requireView().findViewById(ViewIds.btnClockAlignAndSize).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ChangePositionActivity.class.getName(), next.getComponent().getClassName());
        // Builds the screen from the very intent MainActivity started and returns the controller,
        // so a caller can later drive pause, stop and destroy.
        return Robolectric.buildActivity(ChangePositionActivity.class, next).setup();
    }

    static ChangePositionActivity open() {
        // Builds the screen with no intent from MainActivity.
        return Robolectric.buildActivity(ChangePositionActivity.class).setup().get();
    }

    /** Where the drawn pixels (those not transparent) lie. */
    static Rect drawn(Bitmap b) {
        // Starts inverted, so the first opaque pixel pulls left and top in and later ones push
        // right and bottom out; with no pixel counted it stays inverted.
        Rect r = new Rect(b.getWidth(), b.getHeight(), -1, -1);
        for (int y = 0; y < b.getHeight(); y++) {
            for (int x = 0; x < b.getWidth(); x++) {
                // Counts only pixels whose alpha exceeds 100 out of 255.
                if (Color.alpha(b.getPixel(x, y)) > 100) {
                    r.union(x, y);
                }
            }
        }
        return r;
    }

    static Rect drawn(View view) {
        // The view must already be laid out: a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return drawn(bitmap);
    }

    static void touch(View view, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Down time and event time are the same instant; the event goes straight to the view with
        // no meta state.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    /** From the sheet, the screen shows the clock on the stored background, refreshed every second. */
    @Test
    public void openedFromTheSettingsSheetShowsTheTickingClock() throws Exception {
        AppSettings.putInt("backgroundcolor", 0xFF203040);
        ChangePositionActivity screen = openFromSheet(main()).get();
        // The stored colour reaches the root as a plain ColorDrawable.
        assertEquals(0xFF203040, ((ColorDrawable) screen.findViewById(ViewIds.root).getBackground()).getColor());
        ViewClock clock = screen.findViewById(ViewIds.clockView);
        Rect r = drawn(clock);
        // The face spans more than a quarter of the view's width, so something was really drawn.
        assertTrue(r.width() > clock.getWidth() / 4);
        shadowOf(clock).clearWasInvalidated();
        // Both a real 1.1 s wait and a 1 s looper idle pass before the check, so a once-a-second
        // redraw has had time by either clock.
        Thread.sleep(1100);
        idle(1000);
        assertTrue(shadowOf(clock).wasInvalidated());
    }

    /** A drag stores the place (clamped to -100..100) and the clock is drawn there. */
    @Test
    public void dragStoresThePlaceAndRedrawsThere() {
        AppSettings.putInt("clocksize", 60);
        ViewClock clock = open().findViewById(ViewIds.clockView);
        int w = clock.getWidth(), h = clock.getHeight();
        Rect centred = drawn(clock);
        touch(clock, MotionEvent.ACTION_DOWN, w / 2f, h / 2f);
        // A down at the centre stores 0; the default 1 makes a missing write fail.
        assertEquals(0f, AppSettings.getFloat("clockDx", 1f), 0.01f);
        // Moving to the top-right corner pushes past the range, so the stored offsets clamp to 100
        // and -100, with negative y meaning up.
        touch(clock, MotionEvent.ACTION_MOVE, w - 1, 0);
        assertEquals(100f, AppSettings.getFloat("clockDx", 0f), 0.01f);
        assertEquals(-100f, AppSettings.getFloat("clockDy", 0f), 0.01f);
        Rect moved = drawn(clock);
        // The face's centre has moved right and up by more than an eighth of the view.
        assertTrue(moved.centerX() > centred.centerX() + w / 8);
        assertTrue(moved.centerY() < centred.centerY() - h / 8);
    }

    /** The seek bar starts at the stored size and sets "clocksize" to 50 + progress; the preview follows. */
    @Test
    public void seekBarSetsTheSize() {
        AppSettings.putInt("clocksize", 80);
        ChangePositionActivity screen = open();
        SeekBar bar = screen.findViewById(ViewIds.clockSizeSeekBar);
        // The bar shows the stored size less 50: 80 gives progress 30.
        assertEquals(30, bar.getProgress());
        View clock = screen.findViewById(ViewIds.clockView);
        int before = drawn(clock).width();
        bar.setProgress(10);
        // Progress 10 stores 50 + 10 = 60.
        assertEquals(60, AppSettings.getInt("clocksize", 0));
        // The drawn width scales with the size: 60 / 80 = 0.75, within 0.05.
        assertEquals(60f / 80, drawn(clock).width() / (float) before, 0.05f);
    }

    /** The centre buttons reset one offset each; fbDone closes the screen. */
    @Test
    public void centreButtonsResetAndDoneCloses() {
        AppSettings.putFloat("clockDx", 40f);
        AppSettings.putFloat("clockDy", -30f);
        ChangePositionActivity screen = open();
        screen.findViewById(ViewIds.btnCenterHorizontal).performClick();
        assertEquals(0f, AppSettings.getFloat("clockDx", 1f), 0f);
        // The horizontal button resets only clockDx, leaving clockDy at -30.
        assertEquals(-30f, AppSettings.getFloat("clockDy", 0f), 0f);
        screen.findViewById(ViewIds.btnCenterVertical).performClick();
        assertEquals(0f, AppSettings.getFloat("clockDy", 1f), 0f);
        screen.findViewById(ViewIds.fbDone).performClick();
        assertTrue(screen.isFinishing());
    }

    /** After leaving the screen, the first clock page (its face alone) is drawn at the new place and size. */
    @Test
    public void leavingRedrawsTheFirstPageAtTheNewPlaceAndSize() throws Exception {
        AppSettings.putBoolean("showsecond", false);
        MainActivity main = main();
        Thread.sleep(1100);
        idle(1000);
        // Page 0 of the clock pager is found by the tag FragmentPagerAdapter gives its fragments.
        ClockFragment2 first = (ClockFragment2) main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vpClocks + ":0");
        ImageView page = first.requireView().findViewById(ViewIds.ivClock);
        // Measures the first page's image and, next line, its face bitmap before any change.
        Rect before = drawn(((BitmapDrawable) page.getDrawable()).getBitmap());
        int face = drawn(first.faceBitmap).width();
        ActivityController<ChangePositionActivity> controller = openFromSheet(main);
        ChangePositionActivity screen = controller.get();
        ((SeekBar) screen.findViewById(ViewIds.clockSizeSeekBar)).setProgress(10);
        View clock = screen.findViewById(ViewIds.clockView);
        drawn(clock);
        // A down at the bottom-left corner moves the face left and down, the opposite of the drag
        // test.
        touch(clock, MotionEvent.ACTION_DOWN, 0, clock.getHeight() - 1);
        screen.findViewById(ViewIds.fbDone).performClick();
        // Drives the screen through its remaining lifecycle, after which its subscription is
        // disposed.
        controller.pause().stop().destroy();
        assertTrue("the screen's one-second redraw ends with it", screen.disposable.isDisposed());
        // Waits by both the real clock and the looper so the main screen's page is redrawn.
        Thread.sleep(1100);
        idle(1000);
        Rect after = drawn(((BitmapDrawable) page.getDrawable()).getBitmap());
        // Progress 10 set size 60, so both page and face shrink to 0.6 of their width before,
        // within 0.05.
        assertEquals(0.6f, after.width() / (float) before.width(), 0.05f);
        assertEquals(0.6f, drawn(first.faceBitmap).width() / (float) face, 0.05f);
        // The page's centre moved left and down by more than 30 pixels, matching the corner touch.
        assertTrue(after.centerX() < before.centerX() - 30);
        assertTrue(after.centerY() > before.centerY() + 30);
    }
}
