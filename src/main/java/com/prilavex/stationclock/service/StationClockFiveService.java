/*
 * Each wallpaper engine runs a one-second Handler loop in which TickRunnable queues the next tick
 * and then calls drawFrame, while the surface and visibility callbacks start and stop it.
 * drawFrame repaints the clock face into a cached square bitmap only when the minute differs from
 * lastMinute, and on that pass decides whether to speak the time. Every frame then paints the
 * background, the cached face and, if seconds are shown, the dial. Speech and the gesture detector
 * are service fields that each new engine replaces, and any preference change resets lastMinute to
 * force a repaint.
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
import app.clock.draw.ClockRenderer;
import app.settings.AppSettings;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Live wallpaper drawing the clock through ClockRenderer, with scheduled and double-tap time
 * announcements.
 */
public class StationClockFiveService extends WallpaperService {
    /**
     * Each ClockEngine constructor replaces it, so touches from any engine reach the most recently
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

    private class ClockEngine extends Engine implements SharedPreferences.OnSharedPreferenceChangeListener {


        boolean visible;
        final Handler handler;
        /**
         * Minute last painted into buffer; -1 means none yet, so the next frame repaints whatever
         * the minute.
         */
        private int lastMinute;
        final Runnable tickRunnable;
        /**
         * Sized to the shorter side of the first canvas drawn, then reused on every later frame.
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
                        // Any LANG_*_AVAILABLE result (0 to 2) keeps the device locale; anything
                        // else selects English. Nothing is set on ERROR.
                        if (speech.isLanguageAvailable(Locale.getDefault()) >= TextToSpeech.LANG_AVAILABLE) {
                            speech.setLanguage(Locale.getDefault());
                        } else {
                            speech.setLanguage(Locale.ENGLISH);
                        }
                    }
                }
            });

            // Together with the default preferences registered in onCreate, a change in either
            // file resets lastMinute.
            StationClockFiveService.this.getSharedPreferences(AppSettings.PREF_NAME, MODE_PRIVATE).registerOnSharedPreferenceChangeListener(this);
            visible = true;
            handler = new Handler();
            lastMinute = -1;
            tickRunnable = new TickRunnable();
        }


        void drawFrame() {

            Calendar instance = Calendar.getInstance();

            // With seconds hidden, ticks inside an already painted minute return before locking
            // the canvas, so the surface keeps its last frame.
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
                    // Example: on a 1080 by 1920 canvas at size 100 the clock is 1077, leaving 843
                    // of free height; clockDy at 100 moves the centre from 960 to 1381.5.
                    float cy = (canvas.getHeight() - scaleClockSize(min)) * AppSettings.getInstance().getFloat("clockDy", 0f) / 200f + (float) (canvas.getHeight() / 2);

                    if (this.buffer == null) {
                        this.buffer = Bitmap.createBitmap(min, min, Bitmap.Config.ARGB_8888);
                    }

                    // Reached on the first frame of a new minute or after a reset, the only time
                    // the face is repainted and announcements are considered.
                    if (instance.get(Calendar.MINUTE) != lastMinute) {
                        lastMinute = instance.get(Calendar.MINUTE);

                        ClockRenderer.drawDigitalClock(this.buffer, scaleClockSize(min), false);

                        // Speech needs this snapshot to read second 0, so a minute first seen at
                        // second 1 is not announced, and a mid-minute reset cannot speak.
                        int time_second = instance.get(Calendar.SECOND);

                        String sTime="";
                        // At most one branch speaks. Minutes 0 and 30 are multiples of 15, so with
                        // the quarter-hour option on it takes them; on those minutes the half-hour
                        // and hourly branches run only when the options before them are off.
                        // Example: at 14:30:00 with only the half-hour option on, the second
                        // branch speaks.
                        if (time_second == 0 && lastMinute % 15 == 0 && AppSettings.getInstance().getBoolean(getString(R.string.prefKeyInterval15minute), false)) {
                             if (AppSettings.getInstance().getBoolean(getString(R.string.prefKeyis12Hr), true)) {
                                 // Locale.US fixes the AM/PM text, giving "02:30 PM" here or
                                 // "14:30" in 24-hour mode; the clock is read again rather than
                                 // taken from the snapshot.
                                 sTime = new SimpleDateFormat("hh:mm a", Locale.US).format(Calendar.getInstance().getTime());
                             } else {
                                 sTime = new SimpleDateFormat("HH:mm", Locale.US).format(Calendar.getInstance().getTime());
                             }

                            // QUEUE_FLUSH cuts off any speech still playing or queued.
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

                    // Fills the whole canvas with the chosen colour, defaulting to the
                    // colorBackground resource, before the face is drawn over it.
                    canvas.drawColor(AppSettings.getInstance().getInt(getString(R.string.prefKeyBackGroundColor), ContextCompat.getColor(StationClockFiveService.this, R.color.colorBackground)));
                    ClockRenderer.drawCenteredBitmap(canvas, buffer, cx, cy);

                    // Drawn on every frame, which is why frames are only skipped when seconds are
                    // hidden.
                    if (AppSettings.getInstance().getBoolean(getString(R.string.prefKeyShowSecond), true)) {
                        ClockRenderer.drawDial(canvas, cx, cy, false);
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
                // Queuing before drawing counts the one-second delay from the start of each tick
                // rather than from the end of the draw.
                ClockEngine.this.scheduleTick();
                ClockEngine.this.drawFrame();
            }
        }

        void scheduleTick() {
            // Removing first leaves at most one tick pending, even after onVisibilityChanged
            // posted an extra one.
            this.handler.removeCallbacks(this.tickRunnable);
            if (this.visible) {
                this.handler.postDelayed(this.tickRunnable, 1000);
            }

        }

        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            // Without this onTouchEvent gets no touches and double-tap speech never fires.
            setTouchEventsEnabled(true);
            PreferenceManager.getDefaultSharedPreferences(StationClockFiveService.this.getApplicationContext()).registerOnSharedPreferenceChangeListener(this);
        }

        public void onDestroy() {
            super.onDestroy();
            this.handler.removeCallbacks(this.tickRunnable);
        }

        public void onOffsetsChanged(float f, float f2, float f3, float f4, int i, int i2) {
            super.onOffsetsChanged(f, f2, f3, f4, i, i2);
        }

        /**
         * Any key forces the next frame to repaint the face, even with seconds hidden, since -1
         * never equals a real minute.
         */
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String s) {
            this.lastMinute = -1;
        }

        public void onSurfaceChanged(SurfaceHolder surfaceHolder, int i, int i2, int i3) {
            super.onSurfaceChanged(surfaceHolder, i, i2, i3);
        }

        public void onSurfaceCreated(SurfaceHolder surfaceHolder) {
            super.onSurfaceCreated(surfaceHolder);
            this.visible = true;
            // The reset makes the immediate drawFrame below repaint the face; scheduleTick starts
            // the loop a second later.
            this.lastMinute = -1;
            scheduleTick();
            drawFrame();
        }

        public void onSurfaceDestroyed(SurfaceHolder surfaceHolder) {
            super.onSurfaceDestroyed(surfaceHolder);
            // With visible false, a tick already running cannot requeue itself.
            this.visible = false;
            this.handler.removeCallbacks(this.tickRunnable);
        }


        @Override
        public void onTouchEvent(MotionEvent motionEvent) {
            super.onTouchEvent(motionEvent);
            gestureDetector.onTouchEvent(motionEvent);
        }

        public void onVisibilityChanged(boolean show) {
            // Showing posts an immediate tick that draws and restarts the loop; hiding only
            // removes pending ticks and leaves visible unchanged.
            if (show) {
                this.handler.post(this.tickRunnable);
            } else {
                this.handler.removeCallbacks(this.tickRunnable);
            }

        }
    }

    /**
     * Every callback here declines the event; only doubleTapListener acts on touches.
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
            // Fires for every event of the second tap, so speech may start several times;
            // QUEUE_FLUSH keeps only the latest.
            // Only the second tap's up event speaks, so the time is spoken once per double tap.
            if (motionEvent.getActionMasked() != MotionEvent.ACTION_UP) {
                return false;
            }
            // On unless the preference turns it off; uses the same formats as the scheduled
            // announcements.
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
        // Example: a shorter side of 1080 at size 100 gives 100 * 1078 / 100 = 1078, which is even
        // and becomes 1077; at size 50 it gives 539, already odd.
        int size = AppSettings.getInstance().getInt(getString(R.string.prefKeyClockSize), 100) * (i - 2) / 100;
        return (size & 1) == 0 ? size - 1 : size;
    }

}
