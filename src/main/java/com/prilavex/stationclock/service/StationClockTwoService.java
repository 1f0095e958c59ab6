/*
 * Runs a live wallpaper that draws a station clock and redraws it from a handler tick about once a
 * second while the surface exists. Each engine builds a gesture detector, stores it on the
 * service, and sends touches to it, so a double tap reaches ClockDoubleTapListener. All engines
 * share lastMinute, the minute last drawn into the cached face bitmap. Setting events,
 * configuration changes, engine construction and surface creation reset it to -1, which forces the
 * next draw to repaint the face. The engine's onCreate registers the service on EventBus, and the
 * service's onDestroy unregisters it.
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

import com.prilavex.stationclock.R;

import app.clock.draw.ClockFaceDrawer2;
import app.events.SettingChangedEvent;
import app.settings.AppSettings;
import app.clock2.ClockUtils;

import androidx.core.content.ContextCompat;
import androidx.core.view.GestureDetectorCompat;

import java.util.Calendar;

import kotlin.jvm.internal.Intrinsics;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public final class StationClockTwoService extends WallpaperService {
    /**
     * Every new engine overwrites this field, so each engine's onTouchEvent feeds the detector of
     * the engine created last.
     */
    public GestureDetectorCompat gestureDetector;
    public final GestureDetector.OnGestureListener gestureListener = new ClockGestureListener();
    public final GestureDetector.OnDoubleTapListener doubleTapListener = new ClockDoubleTapListener();
    /**
     * Holds Calendar.MINUTE (field 12, range 0 to 59), so -1 never matches a real minute and acts
     * as a "repaint needed" marker.
     */
    public int lastMinute;

    @Subscribe
    public final void OnEvent(SettingChangedEvent settingChangedEvent) {
        if (settingChangedEvent == null) Intrinsics.checkNotNullParameter(settingChangedEvent, "changeEvent");
        // The next tick repaints the face so it picks up the changed setting.
        this.lastMinute = -1;
    }

    public void onConfigurationChanged(Configuration configuration) {
        if (configuration == null) Intrinsics.checkNotNullParameter(configuration, "newConfig");
        super.onConfigurationChanged(configuration);
        // A rotation or other configuration change also forces the face to be repainted on the
        // next draw.
        this.lastMinute = -1;
    }

    public Engine onCreateEngine() {
        return new ClockEngine();
    }

    public void onDestroy() {
        super.onDestroy();
        // The engines registered this service in onCreate; a destroyed service gets no more events.
        EventBus.getDefault().unregister(this);
    }

    public final class ClockEngine extends Engine {
        public Bitmap clockBitmap;
        public boolean running;
        public final Runnable ticker = new RedrawTask();
        public final Handler handler = new Handler();

        public final class RedrawTask implements Runnable {
            public RedrawTask() {
            }

            public void run() {
                // Removing any pending copy before reposting keeps at most one tick queued, even
                // when onSurfaceCreated or onVisibilityChanged has also posted the task.
                ClockEngine.this.handler.removeCallbacks(ClockEngine.this.ticker);
                if (ClockEngine.this.running) {
                    ClockEngine.this.handler.postDelayed(ClockEngine.this.ticker, 1000);
                }
                // The next tick is queued before drawing, so the one-second rhythm does not depend
                // on how long the draw takes.
                ClockEngine.this.drawClock();
            }
        }

        public ClockEngine() {
            StationClockTwoService.this.gestureDetector = new GestureDetectorCompat(StationClockTwoService.this.getApplicationContext(), StationClockTwoService.this.gestureListener);
            GestureDetectorCompat detector = StationClockTwoService.this.gestureDetector;
            GestureDetector.OnDoubleTapListener onDoubleTapListener = StationClockTwoService.this.doubleTapListener;
            detector.setOnDoubleTapListener(onDoubleTapListener);
            // The constructor starts running as true; onSurfaceDestroyed clears it so ticks stop
            // reposting.
            ClockEngine.this.running = true;
            StationClockTwoService.this.lastMinute = -1;
        }

        public void onCreate(SurfaceHolder surfaceHolder) {
            if (surfaceHolder == null) Intrinsics.checkNotNullParameter(surfaceHolder, "surfaceHolder");
            ClockEngine.super.onCreate(surfaceHolder);
            setTouchEventsEnabled(true);
            // Register the service for setting change events once
            if (!EventBus.getDefault().isRegistered(StationClockTwoService.this)) {
                EventBus.getDefault().register(StationClockTwoService.this);
            }
        }

        public void onSurfaceCreated(SurfaceHolder surfaceHolder) {
            if (surfaceHolder == null) Intrinsics.checkNotNullParameter(surfaceHolder, "holder");
            ClockEngine.super.onSurfaceCreated(surfaceHolder);
            this.running = true;
            StationClockTwoService.this.lastMinute = -1;
            // This clears any tick queued earlier before a fresh one-second chain starts, and
            // drawClock then paints the first frame at once.
            this.handler.removeCallbacks(this.ticker);
            if (this.running) {
                this.handler.postDelayed(this.ticker, 1000);
            }
            drawClock();
        }

        public void onSurfaceDestroyed(SurfaceHolder surfaceHolder) {
            if (surfaceHolder == null) Intrinsics.checkNotNullParameter(surfaceHolder, "holder");
            ClockEngine.super.onSurfaceDestroyed(surfaceHolder);
            this.running = false;
            // With running false, a tick already in flight draws once and posts no follow-up.
            this.handler.removeCallbacks(this.ticker);
        }

        public void onVisibilityChanged(boolean visible) {
            if (visible) {
                // A visible wallpaper draws at once, and that tick reposts itself only if running
                // is still true.
                this.handler.post(this.ticker);
            } else {
                this.handler.removeCallbacks(this.ticker);
            }
        }

        public void onTouchEvent(MotionEvent motionEvent) {
            if (motionEvent == null) Intrinsics.checkNotNullParameter(motionEvent, "event");
            ClockEngine.super.onTouchEvent(motionEvent);
            GestureDetectorCompat detector = StationClockTwoService.this.gestureDetector;
            if (detector != null) {
                // Forwarding every event is what lets ClockDoubleTapListener see the second tap's
                // up event.
                detector.onTouchEvent(motionEvent);
                return;
            }
            Intrinsics.throwNpe();
            throw null;
        }

        public void onDestroy() {
            super.onDestroy();
            // Stops the tick before the bitmap is freed, so no later draw touches the recycled
            // bitmap.
            this.handler.removeCallbacks(this.ticker);
            if (this.clockBitmap != null) {
                Bitmap bitmap = this.clockBitmap;
                if (bitmap != null) {
                    bitmap.recycle();
                    this.clockBitmap = null;
                    return;
                }
                Intrinsics.throwNpe();
                throw null;
            }
        }

        public final void drawClock() {
            Calendar instance = Calendar.getInstance();
            // Redraw only when seconds are shown or the minute has changed
            if (AppSettings.settings.get("showsecond", true) || instance.get(12) != StationClockTwoService.this.lastMinute) {
                SurfaceHolder surfaceHolder = getSurfaceHolder();
                try {
                    Canvas lockCanvas = surfaceHolder.lockCanvas();
                    if (lockCanvas != null) {
                        // The shorter side bounds both the bitmap and the size passed to
                        // clockSize, so the clock fits either orientation.
                        int min = Math.min(lockCanvas.getWidth(), lockCanvas.getHeight());
                        int clockSize = ClockUtils.companion.clockSize(min);
                        // The offset setting is scaled by half the free width, e.g. a 1080-wide
                        // canvas with clockSize 800 and clockDx 50 gives 280*50/200 + 540 = 610.
                        // The same formula applies vertically with clockDy.
                        float width = ((((float) (lockCanvas.getWidth() - clockSize)) * AppSettings.settings.get("clockDx", 0.0f)) / 200.0f) + ((float) (lockCanvas.getWidth() / 2));
                        float height = ((((float) (lockCanvas.getHeight() - clockSize)) * AppSettings.settings.get("clockDy", 0.0f)) / 200.0f) + ((float) (lockCanvas.getHeight() / 2));
                        if (this.clockBitmap == null) {
                            // The bitmap is created once, on the first successful lock, as a
                            // square with the shorter side of that canvas.
                            this.clockBitmap = Bitmap.createBitmap(min, min, Bitmap.Config.ARGB_8888);
                        }
                        // The cached face is only redrawn once per minute
                        if (instance.get(12) != StationClockTwoService.this.lastMinute) {
                            // Storing the minute before drawing means the face is repainted once
                            // per minute, not on every tick.
                            StationClockTwoService.this.lastMinute = instance.get(12);
                            ClockFaceDrawer2.drawClockFace(this.clockBitmap, clockSize, false);
                        }
                        // Filling the background first wipes the previous frame, including the old
                        // dial marks.
                        lockCanvas.drawColor(AppSettings.settings.get("backgroundcolor", ContextCompat.getColor(StationClockTwoService.this, R.color.colorBlackDark)));
                        ClockFaceDrawer2.drawBitmapCentered(lockCanvas, this.clockBitmap, width, height);
                        if (AppSettings.settings.get("showsecond", true)) {
                            ClockFaceDrawer2.drawDialMarks(lockCanvas, width, height, false);
                        }
                    }
                    // The canvas is posted only when the lock succeeded.
                    if (lockCanvas != null) {
                        surfaceHolder.unlockCanvasAndPost(lockCanvas);
                    }
                } catch (Throwable error) {
                    surfaceHolder.unlockCanvasAndPost(null);
                }
            }
        }
    }
}
