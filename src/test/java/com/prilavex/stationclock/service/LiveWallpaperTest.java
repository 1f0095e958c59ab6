/*
 * Runs each of the six clock wallpaper services through the lifecycle the system gives a live
 * wallpaper: create the service and an engine, hand over a surface, make it visible, then hide it,
 * show it again, replace the surface and destroy it. A shadow gives every engine a proxy surface
 * holder whose lockCanvas draws into one shared 300×400 bitmap and whose unlockCanvasAndPost
 * counts the posted frames. Tests read pixels and frame counts to check ticking while visible,
 * redraws on settings or configuration changes, the face with seconds hidden, double-tap speech,
 * ignored stray touches, and the release of speech engines and EventBus subscriptions.
 */
package com.prilavex.stationclock.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.speech.tts.TextToSpeech;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import app.events.SettingChangedEvent;
import app.settings.AppSettings;
import com.prilavex.stationclock.AppStationClock;
import com.prilavex.stationclock.TestClock;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

/** The six live wallpapers, each created and shown as the system shows a live wallpaper. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = LiveWallpaperTest.EngineSurface.class)
public class LiveWallpaperTest {

    /** The system attaches an engine to a window surface; here the engine's holder is the test's. */
    @Implements(WallpaperService.Engine.class)
    public static class EngineSurface {
        /**
         * Static, so that the holder set by surface() before each test is the one every shadowed
         * engine returns.
         */
        static SurfaceHolder holder;

        @Implementation
        protected SurfaceHolder getSurfaceHolder() {
            return holder;
        }
    }

    /**
     * In page order, so PAGES.subList(3, 5) selects the fourth and fifth wallpapers.
     */
    static final List<Class<? extends WallpaperService>> PAGES = Arrays.asList(StationClockOnesService.class,
            StationClockTwoService.class, StationClockThreeService.class, StationClockFourService.class,
            StationClockFiveService.class, StationClockSixService.class);
    /**
     * Stored as the backgroundcolor setting; ink counts every pixel that differs from it.
     */
    static final int BACKGROUND = 0xFF224466;

    /**
     * 300 by 400, so ink measures distance from the centre at (150, 200).
     */
    final Bitmap frame = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
    /**
     * Counts posted frames across the whole test, so tests compare differences rather than
     * absolute values.
     */
    int posted;
    /**
     * The service that show created most recently; later steps reach its fields through it.
     */
    WallpaperService service;

    @Before
    public void surface() {
        EngineSurface.holder = (SurfaceHolder) Proxy.newProxyInstance(SurfaceHolder.class.getClassLoader(),
                new Class<?>[]{SurfaceHolder.class}, (proxy, method, args) -> {
                    // Each lock returns a new canvas over the same bitmap, so every frame is drawn
                    // on top of what the bitmap already holds.
                    if (method.getName().equals("lockCanvas")) return new Canvas(frame);
                    if (method.getName().equals("unlockCanvasAndPost")) posted++;
                    // Every other method does nothing; boolean ones return false, because a proxy
                    // cannot return null for a primitive result.
                    return method.getReturnType() == boolean.class ? false : null;
                });
        AppSettings.putInt("backgroundcolor", BACKGROUND);
    }

    @After
    public void clock() {
        TestClock.reset();
    }

    WallpaperService.Engine show(Class<? extends WallpaperService> page) {
        // Every engine starts at 12:30:10, which the double-tap test expects to hear as 12:30 PM.
        TestClock.set(12, 30, 10);
        service = Robolectric.setupService(page);
        WallpaperService.Engine engine = service.onCreateEngine();
        // Called in the order the system uses: create, surface created, then visible.
        engine.onCreate(EngineSurface.holder);
        engine.onSurfaceCreated(EngineSurface.holder);
        engine.onVisibilityChanged(true);
        return engine;
    }

    void pass(int seconds) {
        // Erased to transparent zero, so finding the background colour after the pass proves that
        // a new frame was drawn.
        frame.eraseColor(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Pixels other than the background, farther than minRadius from the centre (mean x in [1]). */
    int[] ink(int minRadius) {
        // For example, ink pixels at x 100, 200 and 300 give {3, 200}; with no ink the result is
        // {0, 0}, avoiding a division by zero.
        int count = 0;
        long sumX = 0;
        for (int y = 0; y < frame.getHeight(); y++) {
            for (int x = 0; x < frame.getWidth(); x++) {
                if (frame.getPixel(x, y) != BACKGROUND && Math.hypot(x - 150, y - 200) > minRadius) {
                    count++;
                    sumX += x;
                }
            }
        }
        return new int[]{count, count == 0 ? 0 : (int) (sumX / count)};
    }

    @Test
    public void eachWallpaperDrawsItsClockEachSecondWhileVisible() {
        List<Integer> looks = new ArrayList<>();
        for (Class<? extends WallpaperService> page : PAGES) {
            WallpaperService.Engine engine = show(page);
            pass(1);
            assertEquals(page.getSimpleName(), BACKGROUND, frame.getPixel(0, 0));
            // More than 500 ink pixels means a face was drawn, not just the background.
            assertTrue(page.getSimpleName(), ink(0)[0] > 500);
            int[] pixels = new int[300 * 400];
            frame.getPixels(pixels, 0, 300, 0, 0, 300, 400);
            // A hash of every pixel records each clock's look for the distinctness check at the
            // end.
            looks.add(Arrays.hashCode(pixels));
            pass(1);
            assertEquals(BACKGROUND, frame.getPixel(0, 0));

            engine.onVisibilityChanged(false);
            // While hidden, the engine must post no frames during three simulated seconds.
            int frames = posted;
            pass(3);
            assertEquals(page.getSimpleName(), frames, posted);
            engine.onVisibilityChanged(true);
            // pass(0) runs only work that is already due, so showing the wallpaper again must draw
            // immediately.
            pass(0);
            assertEquals(BACKGROUND, frame.getPixel(0, 0));

            engine.onSurfaceDestroyed(EngineSurface.holder);
            engine.onSurfaceCreated(EngineSurface.holder);
            frames = posted;
            pass(3);
            // A new surface resumes one frame per second: three seconds give three frames.
            assertEquals(page.getSimpleName() + " ticks on a new surface", frames + 3, posted);
            engine.onDestroy();
            frames = posted;
            pass(3);
            // After onDestroy, no further frames may be posted.
            assertEquals(frames, posted);
        }
        // Six distinct hashes means no two wallpapers drew the same pixels at the same time.
        assertEquals("six different clocks", 6, looks.stream().distinct().count());
    }

    @Test
    public void aSettingChangeOrConfigurationChangeRedrawsTheFace() {
        for (Class<? extends WallpaperService> page : PAGES) {
            // At size 100 the face reaches past 70 px from the centre; at size 30 it must not.
            AppSettings.putInt("clocksize", 100);
            WallpaperService.Engine engine = show(page);
            pass(1);
            assertTrue(page.getSimpleName(), ink(70)[0] > 0);

            AppSettings.putInt("clocksize", 30);
            // Posting the settings event must redraw the face at the new size.
            EventBus.getDefault().post(new SettingChangedEvent());
            pass(1);
            assertEquals(page.getSimpleName(), 0, ink(70)[0]);

            AppSettings.putInt("clocksize", 100);
            // A configuration change must also redraw, picking up size 100 again.
            service.onConfigurationChanged(new Configuration());
            pass(1);
            assertTrue(page.getSimpleName(), ink(70)[0] > 0);
            engine.onDestroy();
        }
    }

    @Test
    public void withoutSecondsTheFaceIsDrawnOncePerMinuteAtClockDx() {
        AppSettings.putBoolean("showsecond", false);
        AppSettings.putInt("clocksize", 50);
        // An ink mean x above 200, to the right of the frame's centre at 150, shows the face drawn
        // offset by clockDx.
        AppSettings.putFloat("clockDx", 100f);
        for (Class<? extends WallpaperService> page : PAGES) {
            frame.eraseColor(0);
            WallpaperService.Engine engine = show(page);
            // Checked right after show, before any pass, so the face is drawn during setup.
            assertTrue(page.getSimpleName(), ink(0)[1] > 200);
            int frames = posted;
            pass(2);
            // No frame is posted in two seconds when seconds are hidden.
            assertEquals(page.getSimpleName(), frames, posted);
            engine.onDestroy();
        }
    }

    @Test
    public void aDoubleTapSpeaksTheTimeWhenSpeakingIsOn() {
        for (Class<? extends WallpaperService> page : PAGES) {
            WallpaperService.Engine engine = show(page);
            // The engine's private window flags; with FLAG_NOT_TOUCHABLE clear, touch events reach
            // the engine.
            int windowFlags = ReflectionHelpers.getField(engine, "mWindowFlags");
            assertEquals(page.getSimpleName() + " accepts touches", 0,
                    windowFlags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            // Wallpapers four and five keep their own engine in a speech field, while the others
            // use the app's shared static one.
            TextToSpeech tts = service instanceof StationClockFourService || service instanceof StationClockFiveService
                    ? ReflectionHelpers.getField(service, "speech")
                    : ReflectionHelpers.getStaticField(AppStationClock.class, "tts");
            AppSettings.putBoolean("isspeak", true);
            shadowOf(tts).clearLastSpokenText();
            int spoken = shadowOf(tts).getSpokenTextList().size();
            doubleTap(engine);
            assertEquals(page.getSimpleName(), "12:30 PM", shadowOf(tts).getLastSpokenText());
            assertEquals(page.getSimpleName() + " speaks once", spoken + 1, shadowOf(tts).getSpokenTextList().size());

            AppSettings.putBoolean("isspeak", false);
            shadowOf(tts).clearLastSpokenText();
            doubleTap(engine);
            assertNull(page.getSimpleName(), shadowOf(tts).getLastSpokenText());
            engine.onDestroy();
        }
    }

    /** A detector made while a finger is down (a new engine) gets moves without their press. */
    @Test
    public void aTouchWhosePressTheDetectorMissedIsIgnored() {
        for (Class<? extends WallpaperService> page : PAGES) {
            WallpaperService.Engine engine = show(page);
            long t = SystemClock.uptimeMillis();
            // No ACTION_DOWN comes first; the moves and the up sweep 200 px down and to the right,
            // like a swipe.
            engine.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, 50, 0));
            engine.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 150, 250, 0));
            engine.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 250, 350, 0));
            pass(1);
            // The background at (0, 0) after one second shows the wallpaper still drew its normal
            // frame.
            assertEquals(page.getSimpleName(), BACKGROUND, frame.getPixel(0, 0));
            engine.onDestroy();
        }
    }

    /** A replaced speech instance, and the service's event subscription, end with their owner. */
    @Test
    public void aNewEngineOrTheServiceEndReleasesWhatTheOldOnesHeld() {
        for (Class<? extends WallpaperService> page : PAGES) {
            WallpaperService.Engine engine = show(page);
            if (service instanceof StationClockFourService || service instanceof StationClockFiveService) {
                TextToSpeech first = ReflectionHelpers.getField(service, "speech");
                // A second onCreateEngine replaces the speech field; the old engine must be shut
                // down and the new one kept.
                service.onCreateEngine();
                TextToSpeech second = ReflectionHelpers.getField(service, "speech");
                assertTrue(page.getSimpleName(), shadowOf(first).isShutdown());
                assertFalse(page.getSimpleName(), shadowOf(second).isShutdown());
                engine.onDestroy();
                service.onDestroy();
                assertTrue(page.getSimpleName(), shadowOf(second).isShutdown());
            } else {
                // The other four wallpapers keep their service registered on EventBus until the
                // service is destroyed.
                assertTrue(page.getSimpleName(), EventBus.getDefault().isRegistered(service));
                engine.onDestroy();
                service.onDestroy();
                assertFalse(page.getSimpleName(), EventBus.getDefault().isRegistered(service));
            }
        }
    }

    @Test
    public void theVoicesOfWallpapersFourAndFiveTakeTheDeviceLanguageWhenAvailable() {
        Locale device = Locale.getDefault();
        // German is made available and Finnish is not, so the second check covers the fall back to
        // English.
        ShadowTextToSpeech.addLanguageAvailability(Locale.GERMANY);
        try {
            for (Class<? extends WallpaperService> page : PAGES.subList(3, 5)) {
                service = Robolectric.setupService(page);
                service.onCreateEngine();
                TextToSpeech speech = ReflectionHelpers.getField(service, "speech");
                Locale.setDefault(Locale.GERMANY);
                shadowOf(speech).getOnInitListener().onInit(TextToSpeech.SUCCESS);
                assertEquals(page.getSimpleName(), Locale.GERMANY, shadowOf(speech).getCurrentLanguage());
                Locale.setDefault(new Locale("fi", "FI"));
                shadowOf(speech).getOnInitListener().onInit(TextToSpeech.SUCCESS);
                assertEquals(page.getSimpleName(), Locale.ENGLISH, shadowOf(speech).getCurrentLanguage());
            }
        } finally {
            Locale.setDefault(device);
        }
    }

    /**
     * Two 50 ms taps at (50, 50) whose presses are 150 ms apart; the event times are set directly
     * rather than waited for, within the double-tap timeout.
     */
    static void doubleTap(WallpaperService.Engine engine) {
        long t = SystemClock.uptimeMillis();
        engine.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        engine.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 50, 50, 0));
        engine.onTouchEvent(MotionEvent.obtain(t + 150, t + 150, MotionEvent.ACTION_DOWN, 50, 50, 0));
        engine.onTouchEvent(MotionEvent.obtain(t + 150, t + 200, MotionEvent.ACTION_UP, 50, 50, 0));
    }
}
