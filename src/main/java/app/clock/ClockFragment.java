/*
 * Shows a clock image that is re-rendered every second. setupViews allocates two square bitmaps
 * once and wraps frameBitmap in the canvas. bindViews draws a first frame, then starts a
 * one-second interval whose ticks ClockMapper turns into ClockEmitter renders, and ClockObserver
 * receives them on the main thread. All three share lastMinute, which decides when the clock face
 * is redrawn.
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

import java.util.Calendar;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import app.resources.ViewIds;
import app.events.SettingChangedEvent;
import app.clock.draw.ClockRenderer;
import app.clock2.ClockUtils;
import app.fragment.BaseFragment;
import app.settings.AppSettings;
import app.util.ValueMapper;

import io.reactivex.Observable;
import kotlin.jvm.internal.Intrinsics;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public final class ClockFragment extends BaseFragment {
  //Rendering part
  public Canvas canvas;
  /**
   * Face drawn by ClockRenderer.drawDigitalClock. It is redrawn only when the minute changes and
   * is copied onto frameBitmap on every render.
   */
  public Bitmap clockFaceBitmap;
  /**
   * Backing bitmap of canvas, erased and redrawn on every render. The same instance goes to the
   * image view each time.
   */
  public Bitmap frameBitmap;
  /**
   * Side of both square bitmaps, which is the smaller display dimension in pixels.
   */
  public int clockSize;
  /**
   * Minute last drawn into clockFaceBitmap. -1 matches no minute from 0 to 59, so it forces the
   * next render to redraw the face.
   */
  public int lastMinute;
  /**
   * Ticker subscription, stored by ClockObserver.onSubscribe.
   */
  public io.reactivex.disposables.Disposable disposable;
  public HashMap viewCache;

  /**
   * Each subscription runs ClockEmitter.subscribe once for this fragment, so the per-tick
   * subscription made by flatMap renders one frame per tick.
   */
  public static final Observable createClockObservable(
          final ClockFragment clockFragment) {
    if (clockFragment == null) {
      throw null;
    }
    Observable observable = Observable.create(new ClockEmitter(clockFragment));
    return observable;
  }

  @Override
  public void bindViews(View view) {
    if (view == null) {
      Intrinsics.checkNotNullParameter(view, "view");
      throw null;
    }
    // Renders a frame at once because interval waits a full second before its first tick. This is
    // skipped while canvas is null, that is, before setupViews has created it.
    if (this.canvas != null) {
      Calendar now = Calendar.getInstance();
      int padding = ClockUtils.getPadding(this.clockSize);
      float dx = ((float) (canvas.getWidth() - padding)) * AppSettings.instance.getFloat("clockDx", 0f) / (float) 200 + (float) (canvas.getWidth() / 2);
      float clockDy = ValueMapper.scaledFloat(AppSettings.instance, "clockDy", 0f, (float) (canvas.getHeight() - padding), (float) 200) + ((float) (canvas.getHeight() / 2));
      boolean redrawBackground = false;
      if (now.get(Calendar.MINUTE) != this.lastMinute) {
        redrawBackground = true;
        this.lastMinute = now.get(Calendar.MINUTE);
        ClockRenderer.drawDigitalClock(clockFaceBitmap, padding, false);
      }
      Bitmap bitmap = this.frameBitmap;
      if (bitmap != null) {
        bitmap.eraseColor(Color.TRANSPARENT);
      } else {
        Intrinsics.throwNpe();
        throw null;
      }
      ClockRenderer.drawCenteredBitmap(canvas, this.clockFaceBitmap, dx, clockDy);
      // With the seconds dial shown, the view is updated every time; without it, the view is
      // updated only when the face was just redrawn.
      if (AppSettings.instance.getBoolean("showsecond", true)) {
        ClockRenderer.drawDial(canvas, dx, clockDy, false);
        ((AppCompatImageView) findCachedView(ViewIds.ivClock)).setImageBitmap(this.frameBitmap);
      } else if (redrawBackground) {
        ((AppCompatImageView) findCachedView(ViewIds.ivClock)).setImageBitmap(this.frameBitmap);
      }
      ValueMapper.tintBackground(AppStationClock.Companion,
              R.color.colorBlackDark,
              AppSettings.instance,
              "backgroundcolor",
              (MaterialCardView) findCachedView(ViewIds.cardClock));
    }
    // A recreated view starts its own ticker, so the previous view's ticker is stopped first.
    if (this.disposable != null) {
      this.disposable.dispose();
    }
    // Re-render the clock every second on a background scheduler, deliver on the main thread
    Observable.interval(1L, TimeUnit.SECONDS)
            .flatMap(new ClockMapper(this))
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(new ClockObserver(this));
  }

  @Override
  public int getLayoutId() {
    return R.layout.fragment_clock;
  }

  @Override
  public void setupViews() {
    // EventBus throws when a subscriber registers twice, so repeated setupViews calls are guarded.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
    this.lastMinute = -1;
    // The bitmaps are allocated once per fragment instance. At 4 bytes per ARGB_8888 pixel, a 1080
    // × 1920 display gives clockSize 1080 and 4,665,600 bytes for each of the two bitmaps.
    if (this.clockFaceBitmap == null) {
      Resources r = getResources();
      DisplayMetrics dm = r.getDisplayMetrics();
      this.clockSize = Math.min(dm.widthPixels, dm.heightPixels);
      Bitmap bitmap = Bitmap.createBitmap(this.clockSize, this.clockSize, Bitmap.Config.ARGB_8888);
      this.clockFaceBitmap = bitmap;
      Bitmap bitmap2 = Bitmap.createBitmap(this.clockSize, this.clockSize, Bitmap.Config.ARGB_8888);
      this.frameBitmap = bitmap2;
      Bitmap bitmap3 = this.frameBitmap;
      if (bitmap3 != null) {
        this.canvas = new Canvas(bitmap3);
      } else {
        Intrinsics.throwNpe();
        throw null;
      }
    }
  }

  @Override
  public void refreshData() {
    // Emptied so findCachedView looks views up again instead of returning ones from an earlier
    // hierarchy.
    HashMap hashMap = this.viewCache;
    if (hashMap != null) {
      hashMap.clear();
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Drops cached views that belong to the hierarchy being destroyed.
    HashMap hashMap = this.viewCache;
    if (hashMap != null) {
      hashMap.clear();
    }
  }

  @Subscribe
  public final void onUpdateSetting(final SettingChangedEvent changeEvent) {
    if (changeEvent == null) {
      Intrinsics.checkNotNullParameter(changeEvent, "changeEvent");
      throw null;
    }
    // Resetting to -1 makes the next render redraw the face with the changed setting.
    this.lastMinute = -1;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
    // Disposing stops the interval, so no further frames are rendered for this fragment.
    if (this.disposable != null) {
      io.reactivex.disposables.Disposable activeDisposable = this.disposable;
      if (activeDisposable != null) {
        activeDisposable.dispose();
        System.gc();
      } else {
        Intrinsics.throwNpe();
        throw null;
      }
    }
  }

  /**
   * Looks up a view by id once and caches it. Returns null while getView() is null. A null lookup result
   * is stored, but get then returns null, so the lookup is retried.
   */
  public View findCachedView(int i) {
    if (this.viewCache == null) {
      this.viewCache = new HashMap();
    }
    HashMap hashMap = this.viewCache;
    View v = (View) hashMap.get(i);
    if (v == null) {
      View h = getView();
      if (h == null) {
        return null;
      }
      v = h.findViewById(i);
      this.viewCache.put(i, v);
    }
    return v;
  }
}
