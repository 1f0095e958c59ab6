/*
 * Runs a live wallpaper that redraws a clock on the wallpaper surface once a second. Each engine
 * runs a handler loop: a tick runnable re-posts itself every 1000 ms while ticking is on and calls
 * drawClock, which repaints a cached bitmap only when the minute changes. On each drawn frame it
 * paints the background, the bitmap and, if enabled, a seconds overlay. The service-level
 * lastMinute is shared by every engine; setting it to -1 on a settings event, a configuration
 * change or a new surface forces a bitmap repaint. Touches go to a gesture detector whose
 * double-tap listener calls ClockUtils.update when the second tap is released.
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

import app.clock.draw.WidgetClockPainter;
import app.events.SettingChangedEvent;
import app.settings.AppSettings;
import app.clock2.ClockUtils;

import com.prilavex.stationclock.R;

import java.util.Calendar;

import kotlin.jvm.internal.Intrinsics;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public final class StationClockOnesService extends WallpaperService {
    /**
     * Shared by all engines of this service; each engine constructor replaces it, so every engine
     * feeds its touches to the detector built last.
     */
    public GestureDetectorCompat gestureDetector;
    /**
     * Minute of the hour (0 to 59) last painted into an engine's bitmap; -1 matches no minute, so
     * storing it makes the next drawClock repaint the bitmap.
     */
    public int lastMinute = -1;


    public final GestureDetector.OnDoubleTapListener doubleTapListener = new OnesDoubleTapListener();
    public final GestureDetector.OnGestureListener gestureListener = new OnesGestureListener();



    /**
     * EventBus calls this only while the service is registered, which the engine's onCreate
     * arranges; clearing lastMinute makes the next tick repaint the bitmap with the new settings,
     * about a second later at most.
     */
    @Subscribe
    public final void OnEvent(SettingChangedEvent changeEvent) {
        if (changeEvent == null) {
            Intrinsics.checkNotNullParameter(changeEvent, "changeEvent");
        }
        this.lastMinute = -1;
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig == null) {
            Intrinsics.checkNotNullParameter(newConfig, "newConfig");
        }
        super.onConfigurationChanged(newConfig);
        // Forces the cached bitmap to be repainted on the next frame that is drawn.
        this.lastMinute = -1;
    }

    public Engine onCreateEngine() {
        return new OnesEngine();
    }

    public void onDestroy() {
        super.onDestroy();
        // The engines registered this service in onCreate; a destroyed service gets no more events.
        EventBus.getDefault().unregister(this);
    }

    public final class OnesEngine extends Engine {
        /**
         * Bound to the looper of the thread that builds the engine, so ticks and drawClock run on
         * that thread.
         */
        public Handler handler = new Handler();
        /**
         * Square ARGB bitmap, as wide as the first frame's shorter canvas side, that holds the
         * painted clock between minute changes; recycled in onDestroy.
         */
        public Bitmap bitmap;
        /**
         * While false, a tick that is already running still draws once but schedules no further
         * tick.
         */
        public boolean ticking = true;
        public Runnable tickRunnable;

        public final class OnesTickRunnable implements Runnable {
            public void run() {
                // Removing any pending copy first keeps a single chain: the extra post from
                // onVisibilityChanged merges with the delayed one instead of doubling the rate.
                handler.removeCallbacks(tickRunnable);
                if (ticking) {
                    // Posting before drawing counts the 1000 ms from the start of this tick,
                    // however long the draw takes.
                    handler.postDelayed(tickRunnable, 1000);
                }
                drawClock();
            }
        }

        public OnesEngine() {
            // A second engine, such as a preview next to the active wallpaper, overwrites this
            // shared detector.
            StationClockOnesService.this.gestureDetector = new GestureDetectorCompat(getApplicationContext(), gestureListener);
            gestureDetector.setOnDoubleTapListener(doubleTapListener);

            tickRunnable = new OnesTickRunnable();
        }


        /**
         * Touch events must be enabled before the framework calls onTouchEvent. The isRegistered
         * guard is needed because several engines share one service and EventBus rejects a second
         * registration of the same subscriber.
         */
        public void onCreate(SurfaceHolder surfaceHolder) {
            if (surfaceHolder == null) {
                Intrinsics.checkNotNullParameter(surfaceHolder, "surfaceHolder");
            }
            super.onCreate(surfaceHolder);
            setTouchEventsEnabled(true);
            Log.e("Setting Change", "Update Settings");
            if (!EventBus.getDefault().isRegistered(StationClockOnesService.this)) {
                Log.e("Setting Change", "isRegistered");
                EventBus.getDefault().register(StationClockOnesService.this);
            }

        }

        public void onSurfaceCreated(SurfaceHolder holder) {
            if (holder == null) {
                Intrinsics.checkNotNullParameter(holder, "holder");
            }
            super.onSurfaceCreated(holder);
            // A new surface restarts ticking, forces a bitmap repaint and draws at once instead of
            // waiting a second for the first tick.
            ticking = true;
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
            // Clearing the flag as well as removing callbacks stops a tick that is already running
            // from posting itself again.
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
            // The tick loop stops before the bitmap is freed, so no queued tick can draw from a
            // recycled bitmap.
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
         * Only the loop is started or stopped; ticking stays as it is, so a wallpaper shown again
         * draws at once through an immediate post.
         */
        public void onVisibilityChanged(boolean visible) {
            if (visible) {
                handler.post(tickRunnable);
            } else {
                handler.removeCallbacks(tickRunnable);
            }
        }

        /**
         * Locks the canvas, places the clock, repaints the bitmap if the minute changed, then
         * paints background, bitmap and the optional seconds overlay. With seconds off, ticks
         * within the same minute return without touching the surface.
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
                        // The offset moves the centre by clockDx percent of half the free width:
                        // with width 1080, clockSize 800 and clockDx 50, cx = 280 * 50 / 200 + 540
                        // = 610, and clockDx 100 gives 540 + 140 = 680. The integer width / 2
                        // drops the half pixel on odd widths.
                        float cx = (canvas.getWidth() - clockSize) * AppSettings.instance.getFloat("clockDx", 0f) / 200f + (float) (canvas.getWidth() / 2);

                        // Same mapping on the vertical axis, driven by clockDy.
                        float cy = (canvas.getHeight() - clockSize) * AppSettings.instance.getFloat("clockDy", 0f) / 200f + (float) (canvas.getHeight() / 2);

                        if (bitmap == null) {
                            // Built only on the first frame; later frames reuse it at that size.
                            bitmap = Bitmap.createBitmap(minSize, minSize, Bitmap.Config.ARGB_8888);
                        }

                        // The cached clock bitmap is repainted once per minute.
                        if (calendar.get(Calendar.MINUTE) != lastMinute) {
                            // Stored before painting so that only one frame per minute does the
                            // repaint.
                            lastMinute = calendar.get(Calendar.MINUTE);
                            WidgetClockPainter.drawDigitalTime(bitmap, clockSize, false);
                        }
                        // Filling the whole canvas each frame wipes the previous seconds overlay;
                        // the colour resource is used when no background colour is saved.
                        canvas.drawColor(AppSettings.instance.getInt("backgroundcolor", ContextCompat.getColor(StationClockOnesService.this, R.color.colorBlackDark)));
                        WidgetClockPainter.drawBitmapCentered(canvas, bitmap, cx, cy);
                        if (AppSettings.instance.getBoolean("showsecond", true)) {
                            // Drawn onto the canvas rather than the bitmap, so it changes every
                            // second without repainting the bitmap.
                            WidgetClockPainter.drawDial(canvas, cx, cy, false);
                        }

                    }
                    // A null canvas means the surface could not be locked; nothing is posted and
                    // the next tick tries again.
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
