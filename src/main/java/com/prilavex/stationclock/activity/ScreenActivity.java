/*
 * Runs a full-screen clock screensaver that can show over the lock screen, painting the clock into
 * off-screen bitmaps. faceBitmap holds the clock face and is repainted only when the minute
 * changes. Each frame clears drawBitmap through drawCanvas and centers the face at the offset set
 * by clockDx and clockDy. It then adds a per-second layer when showsecond is on and hands
 * drawBitmap to the screenClock image view. onCreate draws the first frame synchronously for the
 * chosen clockMode, then starts a one-second RxJava interval feeding ClockSourceFactory and
 * ClockBitmapObserver. Two swipe types or a ScreenEvent finish the activity.
 */
package com.prilavex.stationclock.activity;

import android.animation.ObjectAnimator;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.core.view.GestureDetectorCompat;

import com.prilavex.stationclock.R;
import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;

import app.resources.ViewIds;
import app.clock.draw.BitmapClockDrawer;
import app.clock.draw.ClockFaceDrawer2;
import app.clock.draw.ClockFaceDrawer;
import app.clock.draw.ClockPainter;
import app.clock.draw.ClockRenderer;
import app.clock.draw.WidgetClockPainter;
import app.clock.core.events.ScreenEvent;
import app.settings.AppSettings;
import app.clock.screen.ClockBitmapObserver;
import app.clock.screen.ClockSourceFactory;
import app.clock2.ClockUtils;
import app.clock.core.util.SwipeHelper;

import app.util.ValueMapper;

import java.util.Calendar;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import kotlin.jvm.internal.Intrinsics;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class ScreenActivity extends AppCompatActivity {
    /**
     * Clock style read from screensaverclock in onCreate. Values 1 to 5 select a drawer class
     * there, and any other value falls back to drawClock.
     */
    public int clockMode;
    /**
     * Side length of the square bitmaps in pixels, equal to the shorter screen dimension. It
     * passes through ClockUtils.companion.computeSize before drawing.
     */
    public int clockSize;
    /**
     * Composed frame shown by screenClock, rebuilt from faceBitmap on each draw.
     */
    public Bitmap drawBitmap;
    /**
     * Targets drawBitmap. It stays null until initBitmaps runs, and drawing is skipped while it is
     * null.
     */
    public Canvas drawCanvas;
    public Bitmap faceBitmap;
    public Disposable disposable;
    public GestureDetectorCompat gestureDetector;
    /**
     * Minute of the last face repaint. onCreate sets it to -1, which matches no minute, so the
     * first draw always repaints the face.
     */
    public int lastMinute;
    /**
     * Animates the shimmer_tv label and is cancelled in onDestroy.
     */
    public Shimmer shimmerHelper;
    public HashMap _$_findViewCache;

    /**
     * Draws one frame in the WidgetClockPainter style. This is the fallback for clockMode values
     * outside 1 to 5.
     */
    public final void drawClock() {
        Calendar instance = Calendar.getInstance();
        Canvas canvas = this.drawCanvas;
        if (canvas != null) {
            int computeSize = ClockUtils.companion.computeSize(this.clockSize);
            // Free space left beside the clock, which the offset setting scales. Example: a
            // 1080-pixel canvas with a computed size of 600 leaves 480. clockDx 100 then moves the
            // center to 100*480/200 + 540 = 780, while clockDx 0 keeps it at 540. The half-width
            // uses integer division, so a 1081 canvas also gives 540.
            float width = canvas.getWidth() - computeSize;
            float width2 = ((AppSettings.instance.get("clockDx", 0.0f) * width) / 200.0f) + (canvas.getWidth() / 2);
            float height = canvas.getHeight() - computeSize;
            // The vertical center comes from ValueMapper.mapFloat, given clockDy (default 0), the
            // free height and 200, plus half the canvas height.
            float mapOffset = ValueMapper.mapFloat(AppSettings.instance, "clockDy", 0.0f, height, 200.0f) + (canvas.getHeight() / 2);
            boolean z = false;
            // The clock face is redrawn only when the minute changes
            if (instance.get(12) != this.lastMinute) {
                this.lastMinute = instance.get(12);
                WidgetClockPainter.drawDigitalTime(this.faceBitmap, computeSize, false);
                // z records that the face changed during this call. It forces the image update
                // below even when seconds are hidden.
                z = true;
            }
            Bitmap bitmap2 = this.drawBitmap;
            if (bitmap2 == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            // Clearing first keeps the previous frame's per-second layer and old face from showing
            // through.
            bitmap2.eraseColor(0);
            WidgetClockPainter.drawBitmapCentered(this.drawCanvas, this.faceBitmap, width2, mapOffset);
            if (AppSettings.instance.get("showsecond", true)) {
                WidgetClockPainter.drawDial(this.drawCanvas, width2, mapOffset, false);
            } else if (!z) {
                return;
            }
            ((AppCompatImageView) _$_findCachedViewById(ViewIds.screenClock)).setImageBitmap(this.drawBitmap);
        }
    }

    /**
     * Creates both square ARGB_8888 bitmaps and drawCanvas. A non-null faceBitmap makes later
     * calls return immediately. Example: a 1080 by 2340 display gives two 1080 by 1080 bitmaps.
     */
    public final void initBitmaps() {
        if (this.faceBitmap == null) {
            Resources resources = getResources();
            DisplayMetrics displayMetrics = resources.getDisplayMetrics();
            int min = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
            this.clockSize = min;
            this.faceBitmap = Bitmap.createBitmap(min, min, Bitmap.Config.ARGB_8888);
            int i = this.clockSize;
            this.drawBitmap = Bitmap.createBitmap(i, i, Bitmap.Config.ARGB_8888);
            Bitmap bitmap = this.drawBitmap;
            if (bitmap != null) {
                this.drawCanvas = new Canvas(bitmap);
                return;
            }
            Intrinsics.throwNpe();
            throw null;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        // The isRegistered guard avoids registering the same subscriber twice, which EventBus
        // rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The window feature and flags are set before super.onCreate and setContentView, because
        // requestWindowFeature has to run before any content is added.
        requestWindowFeature(1);
        getWindow().setFlags(1024, 1024);
        getWindow().addFlags(128);
        // From API 27 the activity asks to show over the lock screen through setShowWhenLocked.
        // Older releases add two window flags in that branch instead.
        if (Build.VERSION.SDK_INT >= 27) {
            setShowWhenLocked(true);
        } else {
            getWindow().addFlags(524288);
            getWindow().addFlags(4194304);
        }
        super.onCreate(bundle);
        this.clockMode = AppSettings.instance.get("screensaverclock", 0);
        // Reset here so the first frame drawn below repaints the face.
        this.lastMinute = -1;
        // The bitmaps exist before the layout is set, so the first-frame drawing further down has
        // a canvas.
        initBitmaps();
        setContentView(R.layout.activity_screen);
        ((RelativeLayout) _$_findCachedViewById(ViewIds.rlscreen)).setBackgroundColor(AppSettings.instance.get("backgroundcolor", ContextCompat.getColor(this, R.color.colorBlackDark)));
        // gestureListener and doubleTapListener are field initializers. They are already set when
        // onCreate runs, even though they are declared at the end of the class.
        GestureDetectorCompat gestureHelper = this.gestureDetector = new GestureDetectorCompat(this, this.gestureListener);
        gestureHelper.setOnDoubleTapListener(this.doubleTapListener);
        RelativeLayout relativeLayout = (RelativeLayout) _$_findCachedViewById(ViewIds.rlscreen);
        Intrinsics.checkExpressionValueIsNotNull(relativeLayout, "rlscreen");
        GestureDetectorCompat gestureHelper2 = this.gestureDetector;
        if (gestureHelper2 == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        // SwipeHelper is built on the root layout and this detector. The swipeListener assigned
        // below decides which swipes close the screen.
        SwipeHelper swipeHelper = new SwipeHelper(relativeLayout, gestureHelper2);
        SwipeHelper.SwipeListener swipeListener = new SwipeHelper.SwipeListener() {
            @Override
            public void onSwipe(View view, SwipeHelper.SwipeType swipeType) {
                if (view == null) {
                    Intrinsics.checkNotNullParameter(view, "v");
                    throw null;
                }
                if (swipeType == null) {
                    Intrinsics.checkNotNullParameter(swipeType, "SwipeType");
                    throw null;
                }
                // The first two swipe types close the screen
                int ordinal = swipeType.ordinal();
                // Any other swipe type leaves the screensaver open.
                if (ordinal == 0 || ordinal == 1) {
                    ScreenActivity.this.finish();
                }
            }
        };
        try {
            swipeHelper.swipeListener = swipeListener;
        } catch (ClassCastException unused) {
        }
        this.shimmerHelper = new Shimmer();
        ShimmerTextView shimmerTextView = (ShimmerTextView) _$_findCachedViewById(ViewIds.shimmer_tv);
        this.shimmerHelper.start(shimmerTextView);
        ShimmerTextView shimmerTextView2 = (ShimmerTextView) _$_findCachedViewById(ViewIds.shimmer_tv);
        Intrinsics.checkExpressionValueIsNotNull(shimmerTextView2, "shimmer_tv");
        // The label's reflection colour follows the secondcolor setting and defaults to colorRed.
        shimmerTextView2.setReflectionColor(AppSettings.instance.get("secondcolor", ContextCompat.getColor(this, R.color.colorRed)));
        // initBitmaps rebuilds only when faceBitmap is null. If faceBitmap already exists, this
        // call changes nothing, even if the other two are null.
        if (this.drawBitmap == null || this.faceBitmap == null || this.drawCanvas == null) {
            initBitmaps();
        }
        // Each screensaver clock style has its own drawer
        int i = this.clockMode;
        // Modes 1 to 5 repeat drawClock's steps inline with their own drawer class. Only the face,
        // centering and per-second calls differ, so a change to the placement arithmetic has to be
        // made in every branch and in drawClock.
        if (i == 1) {
            Canvas canvas = this.drawCanvas;
            if (canvas != null) {
                Calendar instance = Calendar.getInstance();
                int computeSize = ClockUtils.companion.computeSize(this.clockSize);
                float width = canvas.getWidth() - computeSize;
                float width2 = ((AppSettings.instance.get("clockDx", 0.0f) * width) / 200.0f) + (canvas.getWidth() / 2);
                float height = canvas.getHeight() - computeSize;
                float mapOffset = ValueMapper.mapFloat(AppSettings.instance, "clockDy", 0.0f, height, 200.0f) + (canvas.getHeight() / 2);
                boolean z = false;
                // Same minute test as drawClock: ClockFaceDrawer2 repaints the face only on the
                // first frame or when a new minute starts.
                if (instance.get(12) != this.lastMinute) {
                    this.lastMinute = instance.get(12);
                    ClockFaceDrawer2.drawClockFace(this.faceBitmap, computeSize, false);
                    z = true;
                }
                Bitmap bitmap = this.drawBitmap;
                if (bitmap == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                bitmap.eraseColor(0);
                ClockFaceDrawer2.drawBitmapCentered(this.drawCanvas, this.faceBitmap, width2, mapOffset);
                // With seconds shown, the frame is always pushed to screenClock. Otherwise it is
                // pushed only when the face was repainted.
                if (AppSettings.instance.get("showsecond", true)) {
                    ClockFaceDrawer2.drawDialMarks(this.drawCanvas, width2, mapOffset, false);
                    ((AppCompatImageView) _$_findCachedViewById(ViewIds.screenClock)).setImageBitmap(this.drawBitmap);
                } else if (z) {
                    ((AppCompatImageView) _$_findCachedViewById(ViewIds.screenClock)).setImageBitmap(this.drawBitmap);
                }
            }
        } else if (i == 2) {
            Canvas canvas = this.drawCanvas;
            if (canvas != null) {
                Calendar instance = Calendar.getInstance();
                int computeSize = ClockUtils.companion.computeSize(this.clockSize);
                float width = canvas.getWidth() - computeSize;
                float width2 = ((AppSettings.instance.get("clockDx", 0.0f) * width) / 200.0f) + (canvas.getWidth() / 2);
                float height = canvas.getHeight() - computeSize;
                float mapOffset = ValueMapper.mapFloat(AppSettings.instance, "clockDy", 0.0f, height, 200.0f) + (canvas.getHeight() / 2);
                boolean z = false;
                // ClockFaceDrawer style: same placement arithmetic as the branch before, with
                // drawSecondMarks as the per-second layer.
                if (instance.get(12) != this.lastMinute) {
                    this.lastMinute = instance.get(12);
                    ClockFaceDrawer.drawClockFace(this.faceBitmap, computeSize, false);
                    z = true;
                }
                Bitmap bitmap = this.drawBitmap;
                if (bitmap == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                bitmap.eraseColor(0);
                ClockFaceDrawer.drawCenteredBitmap(this.drawCanvas, this.faceBitmap, width2, mapOffset);
                if (AppSettings.instance.get("showsecond", true)) {
                    ClockFaceDrawer.drawSecondMarks(this.drawCanvas, width2, mapOffset, false);
                    ((AppCompatImageView) _$_findCachedViewById(ViewIds.screenClock)).setImageBitmap(this.drawBitmap);
                } else if (z) {
                    ((AppCompatImageView) _$_findCachedViewById(ViewIds.screenClock)).setImageBitmap(this.drawBitmap);
                }
            }
        } else if (i == 3) {
            Canvas canvas = this.drawCanvas;
            if (canvas != null) {
                Calendar instance = Calendar.getInstance();
                int computeSize = ClockUtils.companion.computeSize(this.clockSize);
                float width = canvas.getWidth() - computeSize;
                float width2 = ((AppSettings.instance.get("clockDx", 0.0f) * width) / 200.0f) + (canvas.getWidth() / 2);
                float height = canvas.getHeight() - computeSize;
                float mapOffset = ValueMapper.mapFloat(AppSettings.instance, "clockDy", 0.0f, height, 200.0f) + (canvas.getHeight() / 2);
                boolean z = false;
                // ClockPainter style, in the same order: repaint the face on a minute change,
                // clear, center, then add the per-second layer.
                if (instance.get(12) != this.lastMinute) {
                    this.lastMinute = instance.get(12);
                    ClockPainter.drawClockFace(this.faceBitmap, computeSize, false);
                    z = true;
                }
                Bitmap bitmap = this.drawBitmap;
                if (bitmap == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                bitmap.eraseColor(0);
                ClockPainter.drawCenteredBitmap(this.drawCanvas, this.faceBitmap, width2, mapOffset);
                if (AppSettings.instance.get("showsecond", true)) {
                    ClockPainter.drawSecondMarks(this.drawCanvas, width2, mapOffset, false);
                    ((AppCompatImageView) _$_findCachedViewById(ViewIds.screenClock)).setImageBitmap(this.drawBitmap);
                } else if (z) {
                    ((AppCompatImageView) _$_findCachedViewById(ViewIds.screenClock)).setImageBitmap(this.drawBitmap);
                }
            }
        } else if (i == 4) {
            Canvas canvas = this.drawCanvas;
            if (canvas != null) {
                Calendar instance = Calendar.getInstance();
                int computeSize = ClockUtils.companion.computeSize(this.clockSize);
                float width = canvas.getWidth() - computeSize;
                float width2 = ((AppSettings.instance.get("clockDx", 0.0f) * width) / 200.0f) + (canvas.getWidth() / 2);
                float height = canvas.getHeight() - computeSize;
                float mapOffset = ValueMapper.mapFloat(AppSettings.instance, "clockDy", 0.0f, height, 200.0f) + (canvas.getHeight() / 2);
                boolean z = false;
                // ClockRenderer style uses drawDigitalClock for the face and drawDial for the
                // per-second layer.
                if (instance.get(12) != this.lastMinute) {
                    this.lastMinute = instance.get(12);
                    ClockRenderer.drawDigitalClock(this.faceBitmap, computeSize, false);
                    z = true;
                }
                Bitmap bitmap = this.drawBitmap;
                if (bitmap == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                bitmap.eraseColor(0);
                ClockRenderer.drawCenteredBitmap(this.drawCanvas, this.faceBitmap, width2, mapOffset);
                if (AppSettings.instance.get("showsecond", true)) {
                    ClockRenderer.drawDial(this.drawCanvas, width2, mapOffset, false);
                    ((AppCompatImageView) _$_findCachedViewById(ViewIds.screenClock)).setImageBitmap(this.drawBitmap);
                } else if (z) {
                    ((AppCompatImageView) _$_findCachedViewById(ViewIds.screenClock)).setImageBitmap(this.drawBitmap);
                }
            }
        } else if (i == 5) {
            Canvas canvas2 = this.drawCanvas;
            if (canvas2 != null) {
                Calendar instance2 = Calendar.getInstance();
                int computeSize2 = ClockUtils.companion.computeSize(this.clockSize);
                float width3 = canvas2.getWidth() - computeSize2;
                float width4 = ((AppSettings.instance.get("clockDx", 0.0f) * width3) / 200.0f) + (canvas2.getWidth() / 2);
                float height2 = canvas2.getHeight() - computeSize2;
                float mapOffset2 = ValueMapper.mapFloat(AppSettings.instance, "clockDy", 0.0f, height2, 200.0f) + (canvas2.getHeight() / 2);
                boolean z2 = false;
                // BitmapClockDrawer style. The local names carry a 2 suffix, but the steps match
                // the other branches.
                if (instance2.get(12) != this.lastMinute) {
                    this.lastMinute = instance2.get(12);
                    BitmapClockDrawer.drawClockFace(this.faceBitmap, computeSize2, false);
                    z2 = true;
                }
                Bitmap bitmap2 = this.drawBitmap;
                if (bitmap2 == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                bitmap2.eraseColor(0);
                BitmapClockDrawer.drawCenteredBitmap(this.drawCanvas, this.faceBitmap, width4, mapOffset2);
                if (AppSettings.instance.get("showsecond", true)) {
                    BitmapClockDrawer.drawSecondMarks(this.drawCanvas, width4, mapOffset2, false);
                    ((AppCompatImageView) _$_findCachedViewById(ViewIds.screenClock)).setImageBitmap(this.drawBitmap);
                } else if (z2) {
                    ((AppCompatImageView) _$_findCachedViewById(ViewIds.screenClock)).setImageBitmap(this.drawBitmap);
                }
            }
        } else {
            // Mode 0, the default, and any value below 1 or above 5 draw through drawClock.
            drawClock();
        }
        // The first frame is drawn above because interval emits its first tick only after one
        // second. Later frames come from ClockSourceFactory on the io scheduler and reach
        // ClockBitmapObserver on the main thread.
        Observable.interval((long) 1, TimeUnit.SECONDS).flatMap(new ClockSourceFactory(this)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ClockBitmapObserver(this));
        // The setting is off by default, so the label keeps its normal visibility unless the
        // setting is turned on.
        if (AppSettings.instance.get("HideSlideToUnlockLabel", false)) {
            ShimmerTextView shimmerTextView3 = (ShimmerTextView) _$_findCachedViewById(ViewIds.shimmer_tv);
            Intrinsics.checkExpressionValueIsNotNull(shimmerTextView3, "shimmer_tv");
            shimmerTextView3.setVisibility(8);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Every release step sits in one try block that catches any Exception. If one step throws,
        // the steps after it do not run.
        try {
            this.gestureDetector = null;
            if (this.shimmerHelper != null) {
                Shimmer shimmerHelper2 = this.shimmerHelper;
                if (shimmerHelper2 != null) {
                    shimmerHelper2.cancel();
                } else {
                    Intrinsics.throwNpe();
                    throw null;
                }
            }
            // Without a subscription, only the EventBus registration is removed.
            if (this.disposable == null) {
                EventBus.getDefault().unregister(this);
                return;
            }
            Disposable activeDisposable = this.disposable;
            if (activeDisposable != null) {
                activeDisposable.dispose();
                // System.gc only asks the runtime for a collection and does not force one.
                System.gc();
                EventBus.getDefault().unregister(this);
                return;
            }
            Intrinsics.throwNpe();
            throw null;
        } catch (Exception unused) {
        }
    }

    /**
     * Any ScreenEvent posted on EventBus closes the screensaver. ThreadMode.MAIN delivers it on
     * the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void OnEvent(ScreenEvent screenEvent) {
        if (screenEvent != null) {
            finish();
        } else {
            Intrinsics.checkNotNullParameter(screenEvent, "screenEvent");
            throw null;
        }
    }

    /**
     * findViewById cached by id in _$_findViewCache. A missing id is stored as null and searched
     * for again on the next call.
     */
    public View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(i);
        this._$_findViewCache.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }

    /**
     * Public alias of _$_findCachedViewById under an ordinary name.
     */
    public View findCachedViewById(int i) { return _$_findCachedViewById(i); }

    /**
     * Created with the activity, before onCreate, which hands it to the gesture detector.
     */
    public final GestureDetector.OnDoubleTapListener doubleTapListener = new DoubleTapListener();
    public final GestureDetector.OnGestureListener gestureListener = new GestureListener();

}
