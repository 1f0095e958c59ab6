/*
 * Provides a live wallpaper whose clock, painted with ClockFaceDrawer, is refreshed on a
 * one-second tick. Each ThreeEngine keeps a handler and a tick runnable that re-posts itself every
 * 1000 ms while ticking is on and calls drawClock. drawClock holds the clock in a cached bitmap
 * repainted only when the minute changes, and draws the background, bitmap and an optional seconds
 * overlay on each drawn frame. All engines share the service's lastMinute; a settings event, a
 * configuration change or a new surface sets it to -1 to force a repaint. Double taps reach
 * ClockUtils.update through a gesture detector that every engine shares.
 */
package com.prilavex.stationclock.service;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import androidx.core.content.ContextCompat;
import androidx.core.view.GestureDetectorCompat;

import app.clock.draw.ClockFaceDrawer;
import app.events.SettingChangedEvent;
import app.settings.AppSettings;
import app.clock2.ClockUtils;

import com.prilavex.stationclock.R;

import java.util.Calendar;

import kotlin.jvm.internal.Intrinsics;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public final class StationClockThreeService extends WallpaperService {

    /**
     * Rebuilt by each engine constructor, so all engines forward touches to the detector of the
     * newest engine.
     */
    public GestureDetectorCompat gestureDetector;
    /**
     * Minute of the hour (0 to 59) last drawn into the bitmap; -1 never equals a minute, so it
     * forces a repaint on the next frame.
     */
    public int lastMinute;


    public final GestureDetector.OnDoubleTapListener doubleTapListener = new ThreeDoubleTapListener();

    public final GestureDetector.OnGestureListener gestureListener = new ThreeGestureListener();


    /**
     * EventBus calls this once the engine's onCreate has registered the service; clearing
     * lastMinute repaints the bitmap with the new settings on the next tick.
     */
    @Subscribe
    public final void OnEvent(SettingChangedEvent changeEvent) {
        if (changeEvent == null) {
            Intrinsics.checkNotNullParameter(changeEvent, "changeEvent");
        }
        Log.e("Setting Change", "updateView");
        this.lastMinute = -1;
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig == null) {
            Intrinsics.checkNotNullParameter(newConfig, "newConfig");
        }
        super.onConfigurationChanged(newConfig);
        // Forces the next drawn frame to repaint the cached bitmap.
        lastMinute = -1;
    }

    public Engine onCreateEngine() {
        return new ThreeEngine();
    }

    public void onDestroy() {
        super.onDestroy();
        // The engines registered this service in onCreate; a destroyed service gets no more events.
        EventBus.getDefault().unregister(this);
    }

    public final class ThreeEngine extends Engine {
        /**
         * Created in the constructor on the thread that builds the engine; ticks run on that
         * thread's looper.
         */
        public final Handler handler;
        /**
         * Square ARGB bitmap of the first frame's shorter canvas side, holding the clock between
         * minute changes until onDestroy recycles it.
         */
        public Bitmap bitmap;
        /**
         * Checked by each tick before it re-posts; cleared when the surface goes away.
         */
        public boolean ticking;
        public final Runnable tickRunnable;

        public final class ThreeTickRunnable implements Runnable {
            public void run() {
                // Dropping pending copies before re-posting keeps exactly one tick queued after
                // each run, even after an extra post from onVisibilityChanged.
                handler.removeCallbacks(tickRunnable);
                if (ticking) {
                    // Re-posting before the draw measures the 1000 ms from the start of this tick.
                    handler.postDelayed(tickRunnable, 1000);
                }
                drawClock();
            }
        }

        public ThreeEngine() {
            // Another engine, such as a preview, replaces this shared detector when it is built.
            StationClockThreeService.this.gestureDetector = new GestureDetectorCompat(getApplicationContext(), gestureListener);
            gestureDetector.setOnDoubleTapListener(doubleTapListener);

            handler = new Handler();
            ticking = true;
            // Makes this engine's first drawClock paint the bitmap.
            lastMinute = -1;
            tickRunnable = new ThreeTickRunnable();
        }


        /**
         * onTouchEvent is only called once touch events are enabled. Because several engines share
         * the service and EventBus rejects a duplicate registration, the service is registered
         * only if it is not already.
         */
        public void onCreate(SurfaceHolder surfaceHolder) {
            if (surfaceHolder == null) {
                Intrinsics.checkNotNullParameter(surfaceHolder, "surfaceHolder");
            }
            super.onCreate(surfaceHolder);
            setTouchEventsEnabled(true);

            if (!EventBus.getDefault().isRegistered(StationClockThreeService.this)) {
                EventBus.getDefault().register(StationClockThreeService.this);
            }

        }

        public void onSurfaceCreated(SurfaceHolder holder) {
            if (holder == null) {
                Intrinsics.checkNotNullParameter(holder, "holder");
            }
            super.onSurfaceCreated(holder);
            ticking = true;
            // On a new surface the loop restarts, the bitmap repaint is forced and a frame is
            // drawn without waiting for the first tick.
            lastMinute = -1;
            handler.removeCallbacks(tickRunnable);
            if (ticking) {
                handler.postDelayed(tickRunnable, 1000);
            }
            drawClock();
        }

        public void onSurfaceDestroyed(SurfaceHolder holder) {
            if (holder == null) {
                Intrinsics.checkNotNullParameter(holder, "holder");
            }
            super.onSurfaceDestroyed(holder);
            // Clearing the flag keeps a tick that is running now from posting another.
            ticking = false;
            handler.removeCallbacks(tickRunnable);
        }

        public void onTouchEvent(MotionEvent event) {
            if (event == null) {
                Intrinsics.checkNotNullParameter(event, "event");
            }
            super.onTouchEvent(event);

            if (gestureDetector == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            gestureDetector.onTouchEvent(event);
        }


        public void onDestroy() {
            super.onDestroy();
            // The tick is removed before the bitmap is recycled so no queued tick draws from freed
            // memory.
            handler.removeCallbacks(tickRunnable);
            if (bitmap != null) {
                Bitmap in = bitmap;
                if (in != null) {
                    in.recycle();
                    this.bitmap = null;
                } else {
                    Intrinsics.throwNpe();
                    throw null;
                }
            }

        }

        /**
         * ticking is not changed here, so showing the wallpaper again restarts the loop through an
         * immediate post.
         */
        public void onVisibilityChanged(boolean visible) {
            if (visible) {
                handler.post(tickRunnable);
            } else {
                handler.removeCallbacks(tickRunnable);
            }
        }

        /**
         * Locks the canvas, derives the clock size and centre, repaints the bitmap on a new
         * minute, then draws background, bitmap and the optional seconds marks. With seconds
         * hidden, ticks within one minute leave the surface untouched.
         */
        public final void drawClock() {
            Calendar calendar = Calendar.getInstance();
            boolean showSeconds = AppSettings.instance.getBoolean("showsecond", true);

            // Without the seconds hand, only a new minute needs a redraw.
            if (showSeconds || calendar.get(Calendar.MINUTE) != lastMinute) {
                SurfaceHolder surfaceHolder = getSurfaceHolder();
                try {
                    Canvas canvas = surfaceHolder.lockCanvas();
                    if (canvas != null) {
                        int minSize = Math.min(canvas.getWidth(), canvas.getHeight());
                        int clockSize = ClockUtils.calculateClockSize(minSize);

                        // The saved offset scales half the free width: width 1440, clockSize 1000,
                        // clockDx 25 gives 440 * 25 / 200 + 720 = 775; clockDx 100 shifts the
                        // centre by the full 220.
                        float cx = (float) (canvas.getWidth() - clockSize) * AppSettings.instance.getFloat("clockDx", 0f) / (float) 200 + (float) (canvas.getWidth() / 2);
                        // Vertical centre from clockDy and the height, by the same rule.
                        float cy = (float) (canvas.getHeight() - clockSize) * AppSettings.instance.getFloat("clockDy", 0f) / (float) 200 + (float) (canvas.getHeight() / 2);

                        if (bitmap == null) {
                            // Made only on the first frame; the same bitmap serves every later
                            // frame.
                            bitmap = Bitmap.createBitmap(minSize, minSize, Bitmap.Config.ARGB_8888);
                        }

                        // The cached clock bitmap is repainted once per minute.
                        if (calendar.get(Calendar.MINUTE) != lastMinute) {
                            // Set before painting, so only the first frame of a minute repaints
                            // the bitmap.
                            lastMinute = calendar.get(Calendar.MINUTE);
                            ClockFaceDrawer.drawClockFace(bitmap, clockSize, false);
                        }
                        // Filling the canvas clears the previous frame's seconds marks; the colour
                        // resource is the fallback when no colour is saved.
                        canvas.drawColor(AppSettings.instance.getInt("backgroundcolor", ContextCompat.getColor(StationClockThreeService.this, R.color.colorBlackDark)));
                        ClockFaceDrawer.drawCenteredBitmap(canvas, bitmap, cx, cy);
                        if (AppSettings.instance.getBoolean("showsecond", true)) {
                            // Drawn straight onto the canvas each frame, so the seconds move
                            // without repainting the bitmap.
                            ClockFaceDrawer.drawSecondMarks(canvas, cx, cy, false);
                        }

                    }
                    // A null canvas means the lock failed; nothing is posted and the next tick
                    // tries again.
                    if (canvas != null) {
                        surfaceHolder.unlockCanvasAndPost(canvas);
                    }
                } catch (Throwable th) {
                    surfaceHolder.unlockCanvasAndPost(null);
                }
            }
        }

    }
}
