/*
 * A Handler calls TickRunnable about once a second; each run queues the following tick and then
 * draws, and the surface and visibility callbacks start or stop this loop. The face is painted
 * into a cached square bitmap only when the minute changes, the one point where a timed
 * announcement can be spoken. Each frame fills the background, draws the cached face at an offset
 * centre and adds the dial when seconds are shown. Speech and gesture detection live on the
 * service and are replaced by each new engine, and preference changes reset lastMinute.
 */
package com.prilavex.stationclock.service;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.speech.tts.TextToSpeech;
import androidx.core.content.ContextCompat;
import androidx.core.view.GestureDetectorCompat;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.prilavex.stationclock.R;
import app.clock.draw.ClockPainter;
import app.settings.AppSettings;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Live wallpaper that draws the clock through ClockPainter and can speak the time on a schedule
 * or on a double tap.
 */
public class StationClockFourService extends WallpaperService {
    /**
     * Rebuilt by each engine constructor, so every engine's onTouchEvent feeds the most recently
     * built detector.
     */
    private GestureDetectorCompat gestureDetector;
    private TextToSpeech speech;
    @Override
    public Engine onCreateEngine() {
        return new ClockEngine();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The last engine's speech instance is released with the service.
        if (speech != null) {
            speech.shutdown();
        }
    }



    private class ClockEngine extends Engine implements
            SharedPreferences.OnSharedPreferenceChangeListener {


        /**
         * Only this flag decides whether scheduleTick queues another tick; it goes false when the
         * surface is destroyed.
         */
        boolean visible;
        final Handler handler;
        /**
         * -1 marks the buffer as stale, so the next drawFrame repaints the face regardless of the
         * current minute.
         */
        private int lastMinute;
        final Runnable tickRunnable;
        /**
         * Created once from the shorter side of the first locked canvas; later frames reuse it.
         */
        private Bitmap buffer;


        ClockEngine() {
            super();
            gestureDetector = new GestureDetectorCompat(getApplicationContext(), gestureListener);
            gestureDetector.setOnDoubleTapListener(doubleTapListener);
            // The instance this one replaces is no longer used by any engine, so it is shut down.
            if (speech != null) {
                speech.shutdown();
            }
            speech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int i) {
                    if (i != TextToSpeech.ERROR) {
                        // Any LANG_*_AVAILABLE result (0 to 2) keeps the device locale; every other
                        // result picks English. On ERROR no language is set.
                        if (speech.isLanguageAvailable(Locale.getDefault()) >= TextToSpeech.LANG_AVAILABLE) {
                            speech.setLanguage(Locale.getDefault());
                        } else {
                            speech.setLanguage(Locale.ENGLISH);
                        }
                    }
                }
            });

            // This file and the default preferences registered in onCreate both reset lastMinute
            // on any change.
            StationClockFourService.this.getSharedPreferences(AppSettings.PREF_NAME, MODE_PRIVATE).registerOnSharedPreferenceChangeListener(this);
            visible = true;
            handler = new Handler();
            lastMinute = -1;
            tickRunnable = new TickRunnable();

        }


        void drawFrame() {

            Calendar instance = Calendar.getInstance();

            // Skipping before lockCanvas leaves the previous frame on screen when nothing would
            // change: seconds hidden and the minute already painted.
            if (!AppSettings.getInstance().getBoolean(getString(R.string.prefKeyShowSecond), true) && instance.get(Calendar.MINUTE) == this.lastMinute) {
                return;
            }

            SurfaceHolder surfaceHolder = getSurfaceHolder();
            Canvas canvas;

            try {
                canvas = surfaceHolder.lockCanvas();
                if (canvas != null) {
                    int min = Math.min(canvas.getWidth(), canvas.getHeight());
                    // clockDx/clockDy (-100 to 100) move the centre by up to half the free space.
                    float cx = (canvas.getWidth() - scaleClockSize(min)) * AppSettings.getInstance().getFloat("clockDx", 0f) / 200f + (float) (canvas.getWidth() / 2);
                    // Worked example: a 1080-wide, 2340-high canvas at size 100 gives a clock of
                    // 1077 and 1263 of free height; clockDy at -50 shifts the centre from 1170 up
                    // to 854.25.
                    float cy = (canvas.getHeight() - scaleClockSize(min)) * AppSettings.getInstance().getFloat("clockDy", 0f) / 200f + (float) (canvas.getHeight() / 2);

                    if (this.buffer == null) {
                        this.buffer = Bitmap.createBitmap(min, min, Bitmap.Config.ARGB_8888);
                    }

                    // True on the first frame of each new minute and after any reset; only then is
                    // the face repainted and speech considered.
                    if (instance.get(Calendar.MINUTE) != lastMinute) {
                        lastMinute = instance.get(Calendar.MINUTE);

                        // The cached face is only refreshed here; for the rest of the minute
                        // frames reuse it as is.
                        ClockPainter.drawDigitalTime(this.buffer, scaleClockSize(min), false);

                        // Timed speech requires this reading to be 0, so a minute first seen at
                        // second 1 is not spoken, and a later reset never speaks.
                        int time_second = instance.get(Calendar.SECOND);

                        String sTime ="";
                        // The branches are exclusive. Because 0 and 30 are also multiples of 15,
                        // the quarter-hour option, when on, covers them. Example: at 09:00:00 with
                        // it on, this branch speaks "09:00 AM" and the hourly branch is skipped.
                        if (time_second == 0 && lastMinute % 15 == 0 && AppSettings.getInstance().getBoolean(getString(R.string.prefKeyInterval15minute), false)) {
                            if (AppSettings.getInstance().getBoolean(getString(R.string.prefKeyis12Hr), true)) {
                                // Fixed to Locale.US so the AM/PM marker is the same on every
                                // device; the clock is read afresh instead of from instance.
                                sTime = new SimpleDateFormat("hh:mm a", Locale.US).format(Calendar.getInstance().getTime());
                            } else {
                                sTime = new SimpleDateFormat("HH:mm", Locale.US).format(Calendar.getInstance().getTime());
                            }
                            // QUEUE_FLUSH discards whatever is still playing or waiting.
                            speech.speak(sTime, TextToSpeech.QUEUE_FLUSH, null);
                        } else if (time_second == 0 && lastMinute % 30 == 0 && AppSettings.getInstance().getBoolean(getString(R.string.prefKeyInterval30minute), false)) {
                            if (AppSettings.getInstance().getBoolean(getString(R.string.prefKeyis12Hr), true)) {
                                sTime = new SimpleDateFormat("hh:mm a", Locale.US).format(Calendar.getInstance().getTime());
                            } else {
                                sTime = new SimpleDateFormat("HH:mm", Locale.US).format(Calendar.getInstance().getTime());
                            }
                            speech.speak(sTime, TextToSpeech.QUEUE_FLUSH, null);

                        } else if (time_second == 0 && lastMinute == 0 && AppSettings.getInstance().getBoolean(getString(R.string.prefKeyInterval1hour), true)) {

                            if (AppSettings.getInstance().getBoolean(getString(R.string.prefKeyis12Hr), true)) {
                                sTime = new SimpleDateFormat("hh:mm a", Locale.US).format(Calendar.getInstance().getTime());
                            } else {
                                sTime = new SimpleDateFormat("HH:mm", Locale.US).format(Calendar.getInstance().getTime());
                            }
                            speech.speak(sTime, TextToSpeech.QUEUE_FLUSH, null);
                        }
                    }


                    // The background colour comes from preferences, defaulting to the
                    // colorBackground resource, and covers the canvas before the face is drawn.
                    canvas.drawColor(AppSettings.getInstance().getInt(getString(R.string.prefKeyBackGroundColor), ContextCompat.getColor(StationClockFourService.this, R.color.colorBackground)));
                    ClockPainter.drawBitmapCentered(canvas, buffer, cx, cy);


                    if (AppSettings.getInstance().getBoolean(getString(R.string.prefKeyShowSecond), true)) {
                        ClockPainter.drawDial(canvas, cx, cy, false);
                    }
                }


                if (canvas != null) {
                    surfaceHolder.unlockCanvasAndPost(canvas);
                    return;
                }

            } catch (Throwable e) {
                surfaceHolder.unlockCanvasAndPost(null);
            }
        }


        class TickRunnable implements Runnable {
            TickRunnable() {
            }

            public void run() {
                // Scheduling before drawing makes the interval run from the start of this tick,
                // not from the end of the draw.
                ClockEngine.this.scheduleTick();
                ClockEngine.this.drawFrame();
            }
        }

        void scheduleTick() {
            // Clearing any pending tick first means repeated calls never stack up more than one
            // delayed tick.
            this.handler.removeCallbacks(this.tickRunnable);
            if (this.visible) {
                this.handler.postDelayed(this.tickRunnable, 1000);
            }

        }

        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            // Touch events are off for an engine by default; they must be on for the double-tap
            // announcement.
            setTouchEventsEnabled(true);
            PreferenceManager.getDefaultSharedPreferences(StationClockFourService.this.getApplicationContext()).registerOnSharedPreferenceChangeListener(this);
        }

        public void onDestroy() {
            super.onDestroy();
            // Stops the loop so the handler no longer draws for this engine.
            this.handler.removeCallbacks(this.tickRunnable);
        }

        public void onOffsetsChanged(float f, float f2, float f3, float f4, int i, int i2) {
            super.onOffsetsChanged(f, f2, f3, f4, i, i2);
        }

        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String s) {
            // Forcing -1 makes the next frame repaint the face, even with seconds hidden, whatever
            // key changed.
            this.lastMinute = -1;
        }

        public void onSurfaceChanged(SurfaceHolder surfaceHolder, int i, int i2, int i3) {
            super.onSurfaceChanged(surfaceHolder, i, i2, i3);
        }

        public void onSurfaceCreated(SurfaceHolder surfaceHolder) {
            super.onSurfaceCreated(surfaceHolder);
            this.visible = true;
            // The reset lets the drawFrame right after this repaint the face, while scheduleTick
            // queues the next tick a second later.
            this.lastMinute = -1;
            scheduleTick();
            drawFrame();
        }

        public void onSurfaceDestroyed(SurfaceHolder surfaceHolder) {
            super.onSurfaceDestroyed(surfaceHolder);
            this.visible = false;
            this.handler.removeCallbacks(this.tickRunnable);
        }


        @Override
        public void onTouchEvent(MotionEvent motionEvent) {
            super.onTouchEvent(motionEvent);
            gestureDetector.onTouchEvent(motionEvent);
        }

        public void onVisibilityChanged(boolean show) {
            // Becoming visible posts an immediate tick; hiding removes pending ticks but leaves
            // visible set, so the removal is what stops the loop.
            if (show) {
                this.handler.post(this.tickRunnable);
            } else {
                this.handler.removeCallbacks(this.tickRunnable);
            }

        }
    }

    /**
     * All callbacks return false or do nothing; the detector requires this listener even though
     * only double taps are used.
     */
    final GestureDetector.OnGestureListener gestureListener = new GestureDetector.OnGestureListener() {
        public boolean onDown(MotionEvent motionEvent) {
            return false;
        }

        public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float f, float f2) {
            return false;
        }

        public void onLongPress(MotionEvent motionEvent) {

        }

        public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float f, float f2) {
            return false;
        }

        public void onShowPress(MotionEvent motionEvent) {

        }

        public boolean onSingleTapUp(MotionEvent motionEvent) {
            return false;
        }
    };

    final GestureDetector.OnDoubleTapListener doubleTapListener = new GestureDetector.OnDoubleTapListener() {
        public boolean onDoubleTap(MotionEvent motionEvent) {
            return false;
        }

        public boolean onDoubleTapEvent(MotionEvent motionEvent) {
            // Called for each event of the second tap (down, moves, up), so it may speak more than
            // once; QUEUE_FLUSH lets each call replace the last.
            // Only the second tap's up event speaks, so the time is spoken once per double tap.
            if (motionEvent.getActionMasked() != MotionEvent.ACTION_UP) {
                return false;
            }
            // Spoken by default; the preference can switch double-tap speech off. Format matches
            // the timed announcements.
            if (AppSettings.getInstance().getBoolean(getString(R.string.prefKeyisSpeak), true)) {
                String sTime;
                if (AppSettings.getInstance().getBoolean(getString(R.string.prefKeyis12Hr), true)) {
                    sTime = new SimpleDateFormat("hh:mm a", Locale.US).format(Calendar.getInstance().getTime());
                } else {
                    sTime = new SimpleDateFormat("HH:mm", Locale.US).format(Calendar.getInstance().getTime());
                }
                speech.speak(sTime, TextToSpeech.QUEUE_FLUSH, null);
                Log.e("Time",""+sTime);
            }
            return false;
        }

        public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
            return false;
        }
    };

    // Clock size scaled by the size preference, kept odd.
    public int scaleClockSize(int i) {
        int size = AppSettings.getInstance().getInt(getString(R.string.prefKeyClockSize), 100) * (i - 2) / 100;
        // Example: a shorter side of 720 at size 100 gives 100 * 718 / 100 = 718, even, so 717; at
        // size 75 it gives 538, so 537.
        return (size & 1) == 0 ? size - 1 : size;
    }

}
