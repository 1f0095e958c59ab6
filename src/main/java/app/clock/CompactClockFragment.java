/*
 * Shows a clock image painted with BitmapClockDrawer and refreshed once a second. setupViews
 * registers on the EventBus and allocates a face bitmap, a frame bitmap and a canvas over the
 * frame. bindViews paints the first frame directly, then starts a one-second interval that
 * CompactTickMapper turns into CompactFaceDrawer renders, delivered to CompactBitmapObserver.
 * Those classes read and write this fragment's public bitmaps, canvas and lastMinute, and the
 * observer places the subscription in disposable for onDestroy.
 */
package app.clock;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.google.android.material.card.MaterialCardView;
import com.prilavex.stationclock.AppStationClock;
import com.prilavex.stationclock.R;

import java.util.Calendar;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import app.resources.ViewIds;
import app.clock2.ClockUtils;
import app.clock.draw.BitmapClockDrawer;
import app.events.SettingChangedEvent;
import app.fragment.BaseFragment;
import app.settings.AppSettings;
import app.util.ValueMapper;

public final class CompactClockFragment extends BaseFragment {
    /**
     * Maps a view id to the View found under getView(); onDestroyView and refreshData empty it.
     */
    public HashMap _$_findViewCache;
    /**
     * The one frame bitmap: canvas draws into it, and the same instance is set on the ImageView
     * every time, so it is erased and redrawn in place.
     */
    public Bitmap clockBitmap;
    public Canvas canvas;
    public io.reactivex.disposables.Disposable disposable;
    /**
     * Cached face image, repainted only when the minute changes and copied onto clockBitmap on
     * each frame.
     */
    public Bitmap faceBitmap;
    /**
     * Side in pixels of both square bitmaps: the smaller of the display's width and height.
     */
    public int faceSize;
    /**
     * Minute the face was last painted for; -1 forces a repaint on the next frame.
     */
    public int lastMinute;

    /**
     * Wraps one CompactFaceDrawer run in a new Observable, built again for every tick. A null
     * fragment throws NullPointerException.
     */
    public static final io.reactivex.Observable createClockObservable(CompactClockFragment fragment) {
        if (fragment == null) {
            throw null;
        }
        io.reactivex.Observable create = io.reactivex.Observable.create(new CompactFaceDrawer(fragment));
        return create;
    }

    // Forces the face to be redrawn on the next frame.
    @org.greenrobot.eventbus.Subscribe
    public final void onUpdateSetting(SettingChangedEvent settingChangedEvent) {
        if (settingChangedEvent != null) {
            this.lastMinute = -1;
            return;
        }
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(settingChangedEvent, "changeEvent");
        throw null;
    }

    // Stops listening for setting changes and cancels the running update.
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The disposable released below is the one CompactBitmapObserver stored when the ticker
        // subscribed.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        io.reactivex.disposables.Disposable disposable = this.disposable;
        if (disposable != null) {
            if (disposable != null) {
                disposable.dispose();
                System.gc();
                return;
            }
            kotlin.jvm.internal.Intrinsics.throwNpe();
            throw null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override // app.fragment.BaseFragment
    public int getLayoutId() {
        return R.layout.fragment_clock;
    }

    @Override // app.fragment.BaseFragment
    public void setupViews() {
        // Registers for setting-change events once; onDestroy() removes the registration.
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
        }
        // Reset on every setup, including after view recreation, so the first frame repaints the
        // face.
        this.lastMinute = -1;
        // Allocation happens once per fragment instance. On a 1080 x 2340 display faceSize is
        // 1080, so each ARGB_8888 bitmap holds 1080 * 1080 * 4 = 4,665,600 bytes.
        if (this.faceBitmap == null) {
            Resources resources = getResources();
            DisplayMetrics displayMetrics = resources.getDisplayMetrics();
            this.faceSize = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
            this.faceBitmap = Bitmap.createBitmap(this.faceSize, this.faceSize, Bitmap.Config.ARGB_8888);
            int i = this.faceSize;
            this.clockBitmap = Bitmap.createBitmap(i, i, Bitmap.Config.ARGB_8888);
            Bitmap bitmap = this.clockBitmap;
            if (bitmap != null) {
                this.canvas = new Canvas(bitmap);
            } else {
                kotlin.jvm.internal.Intrinsics.throwNpe();
                throw null;
            }
        }
    }

    @Override // app.fragment.BaseFragment
    public void refreshData() {
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override // app.fragment.BaseFragment
    public void bindViews(View view) {
        if (view == null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "view");
            throw null;
        }
        Canvas canvas = this.canvas;
        // If the canvas has not been created yet, the first frame is skipped, but the ticker below
        // still starts.
        if (canvas != null) {
            Calendar instance = Calendar.getInstance();
            // the face can be shifted from the centre by the clockDx / clockDy settings
            int padding = ClockUtils.getPadding(this.faceSize);
            float width = (canvas.getWidth() - padding) * AppSettings.settings.getFloat("clockDx", 0.0f);
            Canvas canvas2 = canvas;
            // With a 1000 px canvas, padding 100 and clockDx 50, (1000 - 100) * 50 / 200 = 225, so
            // the face centre lands at 500 + 225 = 725.
            float width2 = (canvas.getWidth() / 2) + (width / 200);
            float height = canvas2.getHeight() - padding;
            float f = (canvas2.getHeight() / 2) + ValueMapper.mapFloat(AppSettings.settings, "clockDy", 0.0f, height, 200);
            boolean z = false;
            // 12 is Calendar.MINUTE: the face is only redrawn when the minute changes
            if (instance.get(12) != this.lastMinute) {
                this.lastMinute = instance.get(12);
                BitmapClockDrawer.drawClockFace(this.faceBitmap, padding, false);
                z = true;
            }
            Bitmap bitmap = this.clockBitmap;
            if (bitmap != null) {
                // Transparent clear so second marks from the previous frame do not persist under
                // the new composite.
                bitmap.eraseColor(0);
                BitmapClockDrawer.drawCenteredBitmap(canvas, this.faceBitmap, width2, f);
                // With seconds shown, the image is set on every frame. Otherwise it is set only
                // after the face was repainted, since the frame then contains only the face.
                if (AppSettings.settings.getBoolean("showsecond", true)) {
                    BitmapClockDrawer.drawSecondMarks(canvas, width2, f, false);
                    ((AppCompatImageView) findCachedView(ViewIds.ivClock)).setImageBitmap(this.clockBitmap);
                } else if (z) {
                    ((AppCompatImageView) findCachedView(ViewIds.ivClock)).setImageBitmap(this.clockBitmap);
                }
                MaterialCardView materialCardView = (MaterialCardView) findCachedView(ViewIds.cardClock);
                AppSettings appSettings = AppSettings.settings;
                ValueMapper.applyBackgroundColor(AppStationClock.Companion, R.color.colorBlackDark, appSettings, "backgroundcolor", materialCardView);
            } else {
                kotlin.jvm.internal.Intrinsics.throwNpe();
                throw null;
            }
        }
        // A recreated view starts its own ticker, so the previous view's ticker is stopped first.
        if (this.disposable != null) {
            this.disposable.dispose();
        }
        // interval first fires one second after subscribing, hence the synchronous frame above.
        // flatMap merges the one-frame Observables, and observeOn brings each frame to the Android
        // main thread before CompactBitmapObserver updates views.
        io.reactivex.Observable.interval(1L, TimeUnit.SECONDS).flatMap(new CompactTickMapper(this)).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new CompactBitmapObserver(this));
    }

    /**
     * Caches views found under getView() by id. A null result is looked up again on the next call, and
     * null is returned while getView() is null.
     */
    public View findCachedView(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view == null) {
            View view2 = getView();
            if (view2 == null) {
                return null;
            }
            view = view2.findViewById(i);
            this._$_findViewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }
}
