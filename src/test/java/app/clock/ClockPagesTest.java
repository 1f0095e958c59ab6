/*
 * Drives the main screen in Robolectric with native graphics and a pinned test clock, and checks
 * its pager of six clock pages. The helpers start MainActivity from its launcher intent, advance
 * real time and the main looper, render views into bitmaps, look pages up by their pager tag, and
 * count pixels near a colour. The tests check four things. Each page has the right fragment class
 * and shows the face its drawer makes when called directly. Its frame changes between seconds. A
 * page whose view is rebuilt disposes its old ticker. A swipe moves both the pager and the dot
 * indicator. A colour change or a cleared "showsecond" reaches the frame only as the code expects.
 */
package app.clock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.clock.draw.BitmapClockDrawer;
import app.clock.draw.ClockFaceDrawer;
import app.clock.draw.ClockFaceDrawer2;
import app.clock.draw.ClockPainter;
import app.clock.draw.ClockRenderer;
import app.clock.draw.WidgetClockPainter;
import app.clock2.ClockUtils;
import app.events.SettingChangedEvent;
import app.resources.ViewIds;
import app.settings.AppSettings;
import com.prilavex.stationclock.R;
import com.prilavex.stationclock.TestClock;
import com.prilavex.stationclock.activity.MainActivity;
import com.prilavex.stationclock.dotindicator.DotIndicator;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BiConsumer;

import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The six clock pages of the main screen, started as a user starts the app. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClockPagesTest {

    /** The face is redrawn once a minute: each test runs well inside one minute of the clock. */
    @Before
    public void clock() {
        // Pins the test clock before each test so every run starts from the same time of day.
        TestClock.set(10, 10, 2);
    }

    @After
    public void resetClock() {
        // JUnit runs @After even when the test fails, so later test classes never inherit the
        // pinned clock.
        TestClock.reset();
    }

    static MainActivity start() {
        // The package's launcher intent gives the activity the same action and category that a
        // home-screen tap would.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // setup() takes the activity through create, start, resume and visible, so the pager is
        // laid out before any test reads its width.
        return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
    }

    /** Lets a real second pass (the ticks run on RxJava's threads) and runs the main looper. */
    static void tick(MainActivity activity) throws InterruptedException {
        // The sleep is 1100 ms rather than 1000, so that at least one whole second boundary passes
        // between two calls.
        Thread.sleep(1100);
        // idleFor runs every main-looper task due within the next second, including the frames the
        // tickers posted from their threads.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Drawing the whole decor view runs each visible view's draw pass, so the frame set in
        // this tick is actually rendered.
        draw(activity.getWindow().getDecorView());
    }

    static Bitmap draw(View view) {
        // The view must already be laid out: Bitmap.createBitmap throws on a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    static Fragment page(MainActivity activity, int i) {
        // This is the tag format FragmentPagerAdapter gives its pages, built from the container id
        // and the item index. It yields null for a page that has not been created yet.
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vpClocks + ":" + i);
    }

    /** A copy of the frame the page shows in ivClock. */
    static Bitmap frame(MainActivity activity, int i) {
        // requireView throws if the page's view has been dropped, so call this only for a page
        // that is shown or kept next to the shown one.
        View iv = page(activity, i).requireView().findViewById(ViewIds.ivClock);
        // The copy freezes the pixels, so a frame kept for comparison stays as it was even if the
        // page later draws into the same bitmap.
        return ((BitmapDrawable) ((android.widget.ImageView) iv).getDrawable()).getBitmap().copy(Bitmap.Config.ARGB_8888, false);
    }

    /**
     * A pixel counts when all four ARGB channels lie within 39 of the target. For example, against
     * opaque red 0xFFFF0000, a pixel (250, 230, 10, 5) counts. Against Color.TRANSPARENT, a pixel
     * counts only if every channel is below 40.
     */
    static int count(Bitmap b, int color) {
        int n = 0;
        for (int y = 0; y < b.getHeight(); y++) {
            for (int x = 0; x < b.getWidth(); x++) {
                int p = b.getPixel(x, y);
                if (Math.abs(Color.alpha(p) - Color.alpha(color)) < 40 && Math.abs(Color.red(p) - Color.red(color)) < 40
                        && Math.abs(Color.green(p) - Color.green(color)) < 40 && Math.abs(Color.blue(p) - Color.blue(color)) < 40) {
                    n++;
                }
            }
        }
        return n;
    }

    static void png(Bitmap bitmap, String name) throws Exception {
        // The file goes into "target" relative to the working directory; FileOutputStream throws
        // if that directory does not exist.
        try (FileOutputStream out = new FileOutputStream(new File("target", name))) {
            // PNG is lossless, so the quality value 100 has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Each page shows the face its own drawer draws (in ClockPagerAdapter's page order), and the frame it
     * shows changes from one second to the next. PNGs of the screen: target/clock-page-N.png.
     */
    @Test
    public void eachPageShowsItsOwnClockWithMovingSecondMarks() throws Exception {
        // This holds the expected fragment class for each pager index, in the same order as faces
        // below.
        Class<?>[] fragments = {ClockFragment2.class, ClockFaceFragment.class, ClockFragment3.class,
                ClockFragmentLite.class, ClockFragment.class, CompactClockFragment.class};
        // Each entry draws, into a given bitmap with a given padding, the face that the page at
        // the same index should hold.
        BiConsumer<Bitmap, Integer>[] faces = new BiConsumer[] {
                (BiConsumer<Bitmap, Integer>) (b, s) -> WidgetClockPainter.drawDigitalTime(b, s, false),
                (BiConsumer<Bitmap, Integer>) (b, s) -> ClockFaceDrawer2.drawClockFace(b, s, false),
                (BiConsumer<Bitmap, Integer>) (b, s) -> ClockFaceDrawer.drawClockFace(b, s, false),
                (BiConsumer<Bitmap, Integer>) (b, s) -> ClockPainter.drawDigitalTime(b, s, false),
                (BiConsumer<Bitmap, Integer>) (b, s) -> ClockRenderer.drawDigitalClock(b, s, false),
                (BiConsumer<Bitmap, Integer>) (b, s) -> BitmapClockDrawer.drawClockFace(b, s, false)};
        MainActivity activity = start();
        ViewPager pager = activity.findViewById(ViewIds.vpClocks);
        for (int i = 0; i < 6; i++) {
            // Passing false jumps straight to the page with no smooth scroll, so no scroll
            // animation has to finish first.
            pager.setCurrentItem(i, false);
            // Two ticks give the newly shown page time to build its face and draw at least one
            // frame before it is inspected.
            tick(activity);
            tick(activity);
            Fragment fragment = page(activity, i);
            assertEquals(fragments[i], fragment.getClass());
            png(draw(activity.getWindow().getDecorView()), "clock-page-" + i + ".png");
            // Pages 3 and 4 keep their face in a public field named clockFaceBitmap and the others
            // in faceBitmap. getField finds public fields only.
            Bitmap face = (Bitmap) fragment.getClass().getField(i == 3 || i == 4 ? "clockFaceBitmap" : "faceBitmap").get(fragment);
            Bitmap expected = Bitmap.createBitmap(face.getWidth(), face.getHeight(), Bitmap.Config.ARGB_8888);
            // The reference is drawn at the page's own face size, with the padding
            // ClockUtils.getPadding derives from that width.
            faces[i].accept(expected, ClockUtils.getPadding(face.getWidth()));
            // sameAs is true only when the size, the pixel config and every pixel match.
            assertTrue("page " + i + " face", expected.sameAs(face));
            Bitmap first = frame(activity, i);
            // A blank frame would be almost entirely transparent, so the test requires more than
            // 1000 pixels that are not near transparent.
            assertTrue("page " + i + " draws", first.getWidth() * first.getHeight() - count(first, Color.TRANSPARENT) > 1000);
            boolean moved = false;
            // This polls at most ten times, 250 ms apart, so about 2.5 s of real time, and stops
            // at the first frame that differs.
            for (int n = 0; n < 10 && !moved; n++) {
                Thread.sleep(250);
                // idle() runs only tasks that are already due, without moving the looper clock;
                // the real sleep is what lets the ticker fire.
                shadowOf(Looper.getMainLooper()).idle();
                moved = !first.sameAs(frame(activity, i));
            }
            assertTrue("page " + i + " second marks move", moved);
        }
    }

    /** A page whose view the pager dropped and made again keeps one ticker: its old view's is stopped. */
    @Test
    public void aPageShownAgainStopsTheTickerOfItsDroppedView() throws Exception {
        // This is the name of the public Disposable field that holds each page's ticker, by pager
        // index; pages 1 and 2 name it tickDisposable.
        String[] handles = {"disposable", "tickDisposable", "tickDisposable", "disposable", "disposable", "disposable"};
        MainActivity activity = start();
        ViewPager pager = activity.findViewById(ViewIds.vpClocks);
        for (int i = 0; i < 6; i++) {
            pager.setCurrentItem(i, false);
            shadowOf(Looper.getMainLooper()).idle();
            Fragment fragment = page(activity, i);
            Field handle = fragment.getClass().getField(handles[i]);
            Disposable old = (Disposable) handle.get(fragment);
            // Pages 0 to 2 jump to page 5, and pages 3 to 5 jump to page 0. Either way the jump is
            // at least three pages, beyond ViewPager's default of keeping one page on each side,
            // so the page's view is dropped.
            pager.setCurrentItem(i < 3 ? 5 : 0, false);
            shadowOf(Looper.getMainLooper()).idle();
            // The fragment object survives, since the same instance is read again below; only its
            // view is gone.
            assertNull("page " + i + " view dropped", fragment.getView());
            // Coming back builds a new view, which is expected to store a new ticker in the same
            // field.
            pager.setCurrentItem(i, false);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue("page " + i + " old ticker", old.isDisposed());
            // The field is read again here, because it now holds the ticker started for the
            // rebuilt view.
            assertFalse("page " + i + " new ticker", ((Disposable) handle.get(fragment)).isDisposed());
        }
    }

    /** A swipe from right to left shows the next page; the selected dot stretches mid-drag and then sits on it. */
    @Test
    public void swipingChangesThePageAndTheDotsFollow() throws Exception {
        MainActivity activity = start();
        ViewPager pager = activity.findViewById(ViewIds.vpClocks);
        DotIndicator dots = activity.findViewById(ViewIds.dotsIndicator);
        // This is one dot step: the dot's width plus the margin on both sides, which is the
        // distance between the left edges of neighbouring dots.
        int step = dots.dotWidth + 2 * dots.dotMargin;
        float w = pager.getWidth(), y = pager.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // The finger goes down at 90 % of the width. The loop then moves it in 5 % steps, 10 ms
        // apart, so after k = 8 it rests at 50 %, a leftward drag of 40 % of the width.
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0.9f * w, y, 0));
        for (int k = 1; k <= 8; k++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * k, MotionEvent.ACTION_MOVE, (0.9f - 0.05f * k) * w, y, 0));
        }
        // The frames run while the finger is still down, so the dot is seen mid-drag.
        settle(activity);
        // Mid-drag, the selected dot is expected to be stretched by exactly one step, covering
        // both its page and the next.
        assertEquals(dots.dotWidth + step, dots.selectedDot.getLayoutParams().width);
        // The finger lifts at 10 % of the width, only 20 ms after the last move at 50 %. That fast
        // leftward release makes the pager settle on the next page.
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 0.1f * w, y, 0));
        settle(activity);
        assertEquals(1, pager.getCurrentItem());
        // After settling, the dot sits one step right of its start, within one pixel.
        assertEquals(dots.startX + step, dots.selectedDot.getTranslationX(), 1f);
        assertEquals(dots.dotWidth, dots.selectedDot.getLayoutParams().width);
    }

    /** Lets the pager's scroll and the dots' springs run their frames. */
    static void settle(MainActivity activity) {
        // This runs 40 rounds of 50 ms, about two seconds of looper time, with a draw each round
        // so animation frames are rendered.
        for (int n = 0; n < 40; n++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            draw(activity.getWindow().getDecorView());
        }
    }

    /**
     * A new label colour reaches the drawn face only with a SettingChangedEvent (the face is
     * otherwise redrawn once a minute); without "showsecond" the frame stays still.
     */
    @Test
    public void aColourChangeIsDrawnAfterSettingChangedEventAndShowsecondStopsTheMarks() throws Exception {
        MainActivity activity = start();
        tick(activity);
        tick(activity);
        // This is opaque red in ARGB.
        int red = 0xFFFF0000;
        assertEquals(0, count(frame(activity, 0), red));
        // The key is spelled with a trailing space, exactly as the settings sheet test stores it.
        AppSettings.putInt("labelcolor ", red);
        tick(activity);
        // Storing the colour alone leaves the frame unchanged.
        assertEquals(0, count(frame(activity, 0), red));
        // The event makes the face redraw, and the two ticks that follow let the new face reach a
        // frame.
        EventBus.getDefault().post(new SettingChangedEvent());
        tick(activity);
        tick(activity);
        // More than 20 near-red pixels show that the label is now drawn in the new colour.
        assertTrue(count(frame(activity, 0), red) > 20);
        AppSettings.putBoolean("showsecond", false);
        tick(activity);
        // This is the frame taken after seconds were turned off; one more tick must leave it
        // pixel-identical.
        Bitmap still = frame(activity, 0);
        tick(activity);
        assertTrue(still.sameAs(frame(activity, 0)));
    }
}
