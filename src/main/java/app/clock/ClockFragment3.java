/*
 * Hosts a square station-clock bitmap and keeps it updated every second. setupViews registers for
 * settings events and allocates the face and hands bitmaps once, sized to the shorter screen side.
 * bindViews draws one frame at once, then starts a one-second interval whose ticks pass through
 * LiteTickMapper on an io thread and reach LiteBitmapObserver on the main thread. Resetting
 * lastMinute to -1, as setupViews and settings events do, makes the next frame redraw the face.
 */
package app.clock;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.google.android.material.card.MaterialCardView;
import com.prilavex.stationclock.AppStationClock;
import com.prilavex.stationclock.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.clock.draw.ClockFaceDrawer;
import app.clock2.ClockUtils;
import app.events.SettingChangedEvent;
import app.fragment.BaseFragment;
import app.resources.ViewIds;
import app.settings.AppSettings;
import app.util.ValueMapper;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Calendar;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public final class ClockFragment3 extends BaseFragment {
    /**
     * Disposed before a new ticker starts and again when the fragment is destroyed.
     */
    public Disposable tickDisposable;
    /**
     * Minute, from 0 to 59, at the last face redraw; -1 matches no minute.
     */
    public int lastMinute;
    public Bitmap faceBitmap;
    public Bitmap handsBitmap;
    public Canvas handsCanvas;
    /**
     * Shorter screen side in pixels, set together with the bitmaps; a 1080x1920 display gives
     * 1080.
     */
    public int clockSize;
    /**
     * Maps view ids to found views; it is cleared when the view is destroyed so views from an old
     * hierarchy are not returned.
     */
    public HashMap viewCache;

    /**
     * Observable.create runs LiteFaceDrawer once for each subscriber, so every tick's subscription
     * draws anew.
     */
    public static final Observable createClockStream(ClockFragment3 fragment) {
        return Observable.create(new LiteFaceDrawer(fragment));
    }

    @Override
    public void bindViews(View view) {
        Canvas canvas = this.handsCanvas;
        // Before setupViews has allocated the canvas no frame is drawn, but the ticker below still
        // starts.
        if (canvas != null) {
            Calendar c = Calendar.getInstance();
            int inset = ClockUtils.getInset(clockSize);
            float rngX = canvas.getWidth() - inset;
            float dx = AppSettings.settings.getFloat("clockDx", 0.0F) * rngX;
            // Same offset rule as the tick frames: 100 units of clockDx shift the center by half
            // the free width, added to the integer half width.
            float centerX = dx / 200f + canvas.getWidth() / 2;
            float rngY = canvas.getHeight() - inset;
            float centerY = ValueMapper.map(AppSettings.settings, "clockDy", 0.0F, rngY, 200f) + canvas.getHeight() / 2;
            boolean faceChanged = false;

            // The face is only redrawn when the minute changes
            if (c.get(Calendar.MINUTE) != lastMinute) {
                lastMinute = c.get(Calendar.MINUTE);
                ClockFaceDrawer.drawClockFace(faceBitmap, inset, false);
                faceChanged = true;
            }

            handsBitmap.eraseColor(Color.TRANSPARENT);
            ClockFaceDrawer.drawCenteredBitmap(this.handsCanvas, faceBitmap, centerX, centerY);

            // With second marks the image is set on every call; without them it is set only after
            // a face redraw, because the frame is otherwise unchanged.
            if (AppSettings.settings.getBoolean("showsecond", true)) {
                ClockFaceDrawer.drawSecondMarks(this.handsCanvas, centerX, centerY, false);
                ((AppCompatImageView) findCachedViewById(ViewIds.ivClock)).setImageBitmap(this.handsBitmap);
            } else if (faceChanged) {
                ((AppCompatImageView) findCachedViewById(ViewIds.ivClock)).setImageBitmap(this.handsBitmap);
            }
            MaterialCardView cardView = (MaterialCardView) findCachedViewById(ViewIds.cardClock);
            ValueMapper.applyCardColor(AppStationClock.instance, R.color.colorBlackDark, AppSettings.settings,
                    "backgroundcolor", cardView);
        }

        // A recreated view starts its own ticker, so the previous view's ticker is stopped first.
        if (this.tickDisposable != null) {
            this.tickDisposable.dispose();
        }
        // interval emits its first value one period after subscription, so the first tick lands
        // about a second after the frame drawn above.
        Observable.interval(1L, TimeUnit.SECONDS)
                .flatMap(new LiteTickMapper(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LiteBitmapObserver(this));
    }

    public View findCachedViewById(int viewId) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = (View) viewCache.get(viewId);
        // A null from findViewById is stored too, but it reads back as null and is looked up again
        // on the next call.
        if (view == null) {
            View rootView = getView();
            // Before the view exists or after it is gone there is nothing to search, and nothing
            // is cached.
            if (rootView == null) {
                return null;
            }
            view = rootView.findViewById(viewId);
            viewCache.put(viewId, view);
        }
        return view;
    }

    /**
     * Resets the last drawn minute so the face is redrawn on the next tick.
     */
    @Subscribe
    public final void onUpdateSetting(SettingChangedEvent changeEvent) {
        // -1 lies outside the 0 to 59 range of Calendar.MINUTE, so the next minute comparison
        // always fails.
        lastMinute = -1;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in setupViews so events stop reaching a destroyed fragment.
        EventBus.getDefault().unregister(this);
        Disposable disposable = tickDisposable;
        if (disposable != null) {
            disposable.dispose();
            System.gc();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        HashMap cache = this.viewCache;
        if (cache != null) {
            // The cached views belong to the hierarchy being destroyed.
            cache.clear();
        }
    }

    @Override
    public void refreshData() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_clock;
    }

    @Override
    public void setupViews() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Ensures the first frame after setup redraws the face.
        lastMinute = -1;

        // The bitmaps outlive view recreation and are allocated only on the first setup.
        if (faceBitmap == null) {
            Resources resources = getResources();
            DisplayMetrics dm = resources.getDisplayMetrics();
            // Using the shorter side keeps the square clock inside the screen in either
            // orientation.
            int min = Math.min(dm.widthPixels, dm.heightPixels);
            this.clockSize = min;
            faceBitmap = Bitmap.createBitmap(min, min, Bitmap.Config.ARGB_8888);
            this.handsBitmap = Bitmap.createBitmap(clockSize, clockSize, Bitmap.Config.ARGB_8888);
            handsCanvas = new Canvas(this.handsBitmap);
        }
    }
}
