/*
 * Drives a live wallpaper that shows a clock drawn with BitmapClockDrawer and refreshes it once a
 * second. Each SixEngine posts a tick runnable to its handler every 1000 ms while ticking is on;
 * each tick calls drawClock. That method keeps the clock in a cached bitmap that is repainted only
 * when the minute changes, and redraws the background, the bitmap and an optional seconds overlay
 * on every drawn frame. The service field lastMinute is shared by all engines, and settings
 * events, configuration changes and new surfaces reset it to -1 to force a repaint. A double tap
 * reaches ClockUtils.update through the shared gesture detector.
 */
package com.prilavex.stationclock.service;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import androidx.core.content.ContextCompat;
import androidx.core.view.GestureDetectorCompat;

import app.clock.draw.BitmapClockDrawer;
import app.events.SettingChangedEvent;
import app.settings.AppSettings;
import app.clock2.ClockUtils;

import com.prilavex.stationclock.R;

import java.util.Calendar;

import kotlin.jvm.internal.Intrinsics;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public final class StationClockSixService extends WallpaperService {
    /**
     * Every new engine overwrites this field, so all engines of the service use the detector built
     * most recently.
     */
    public GestureDetectorCompat gestureDetector;
    /**
     * Minute (0 to 59) last painted into the bitmap; -1 is matched by no minute and so forces the
     * next frame to repaint the bitmap.
     */
    public int lastMinute;


    public final GestureDetector.OnDoubleTapListener doubleTapListener = new SixDoubleTapListener();

    public final GestureDetector.OnGestureListener gestureListener = new SixGestureListener();

    /**
     * Delivered by EventBus after an engine has registered the service; resetting lastMinute makes
     * the next tick repaint the bitmap with the changed settings.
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
        // The bitmap is repainted on the next frame that is drawn after the configuration change.
        this.lastMinute = -1;
    }

    public Engine onCreateEngine() {
        return new SixEngine();
    }

    public void onDestroy() {
        super.onDestroy();
        // The engines registered this service in onCreate; a destroyed service gets no more events.
        EventBus.getDefault().unregister(this);
    }

    public final class SixEngine extends Engine {
        /**
         * Field initialisers such as handler run before this body even though they are written
         * below it, so the runnable can use them.
         */
        public SixEngine() {
            // A second engine, such as a preview, replaces the detector shared through the
            // service.
            StationClockSixService.this.gestureDetector = new GestureDetectorCompat(getApplicationContext(), gestureListener);
            gestureDetector.setOnDoubleTapListener(doubleTapListener);
            // Makes the first drawClock of this engine paint the bitmap.
            StationClockSixService.this.lastMinute = -1;
            tickRunnable = new SixTickRunnable();
        }

        /**
         * Posts to the looper of the thread that creates the engine; ticks and drawing run there.
         */
        public final Handler handler = new Handler();
        /**
         * Square ARGB bitmap sized to the first frame's shorter side, reused until onDestroy
         * recycles it.
         */
        public Bitmap bitmap;
        /**
         * A running tick re-posts itself only while this is true.
         */
        public boolean ticking = true;
        public final Runnable tickRunnable;

        public final class SixTickRunnable implements Runnable {
            public void run() {
                // Cancels any other pending copy first, so a post from onVisibilityChanged cannot
                // start a second, parallel chain.
                handler.removeCallbacks(tickRunnable);
                if (ticking) {
                    // Scheduling before drawing keeps the 1000 ms spacing measured from the start
                    // of each tick.
                    handler.postDelayed(tickRunnable, 1000);
                }
                drawClock();
            }
        }

        /**
         * Without enabling touch events the framework would not call onTouchEvent. The guard
         * avoids registering the shared service twice, which EventBus rejects, when a second
         * engine starts.
         */
        public void onCreate(SurfaceHolder surfaceHolder) {
            if (surfaceHolder == null) {
                Intrinsics.checkNotNullParameter(surfaceHolder, "surfaceHolder");
            }
            super.onCreate(surfaceHolder);
            setTouchEventsEnabled(true);

            if (!EventBus.getDefault().isRegistered(StationClockSixService.this)) {
                EventBus.getDefault().register(StationClockSixService.this);
            }

        }

        public void onSurfaceCreated(SurfaceHolder holder) {
            if (holder == null) {
                Intrinsics.checkNotNullParameter(holder, "holder");
            }
            super.onSurfaceCreated(holder);
            ticking = true;
            // A fresh surface needs the whole clock painted, so the bitmap repaint is forced and a
            // frame is drawn immediately.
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
            // With the flag cleared, a tick already in progress draws but does not post a
            // successor.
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
            // Removing the tick before recycling keeps queued ticks from drawing a freed bitmap.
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
         * Hiding only removes the pending tick; showing posts one to run at once, which restarts
         * the chain when ticking is still true.
         */
        public void onVisibilityChanged(boolean visible) {
            if (visible) {
                handler.post(tickRunnable);
            } else {
                handler.removeCallbacks(tickRunnable);
            }
        }

        /**
         * Repaints one frame: the clock layout comes from the canvas size and saved offsets, the
         * bitmap is refreshed on a new minute, and background, bitmap and seconds marks are drawn
         * on top. With seconds off, a tick in the same minute does not lock the canvas at all.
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

                        // Offsets are percent of half the free space: width 720, clockSize 600,
                        // clockDx -100 gives 120 * -100 / 200 + 360 = 300, the left-most centre at
                        // which the clock still touches the left edge when drawn centred at cx.
                        float cx = (float) (canvas.getWidth() - clockSize) * AppSettings.instance.getFloat("clockDx", 0f) / (float) 200 + (float) (canvas.getWidth() / 2);
                        // The vertical centre uses clockDy and the height in the same way.
                        float cy = (float) (canvas.getHeight() - clockSize) * AppSettings.instance.getFloat("clockDy", 0f) / (float) 200 + (float) (canvas.getHeight() / 2);

                        if (bitmap == null) {
                            // Allocated once from the first frame; a later size change keeps this
                            // bitmap.
                            bitmap = Bitmap.createBitmap(minSize, minSize, Bitmap.Config.ARGB_8888);
                        }

                        // The cached clock bitmap is repainted once per minute.
                        if (calendar.get(Calendar.MINUTE) != lastMinute) {
                            // Recording the minute first limits the repaint to one frame per
                            // minute.
                            lastMinute = calendar.get(Calendar.MINUTE);
                            BitmapClockDrawer.drawClockFace(bitmap, clockSize, false);
                        }
                        // The full fill erases last second's overlay before the cached bitmap is
                        // drawn again.
                        canvas.drawColor(AppSettings.instance.getInt("backgroundcolor", ContextCompat.getColor(StationClockSixService.this, R.color.colorBlackDark)));
                        BitmapClockDrawer.drawCenteredBitmap(canvas, bitmap, cx, cy);
                        if (AppSettings.instance.getBoolean("showsecond", true)) {
                            // Drawn on the canvas each second, so the bitmap itself only changes
                            // with the minute.
                            BitmapClockDrawer.drawSecondMarks(canvas, cx, cy, false);
                        }
                        if (canvas != null) {
                            // Unlocking happens only inside the non-null block, so a failed lock
                            // posts nothing and the next tick retries.
                            surfaceHolder.unlockCanvasAndPost(canvas);
                        }
                    }
                } catch (Throwable th) {
                    surfaceHolder.unlockCanvasAndPost(null);
                }
            }
        }
    }
}
