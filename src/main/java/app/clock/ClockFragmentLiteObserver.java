package app.clock;

import android.graphics.Bitmap;

import androidx.appcompat.widget.AppCompatImageView;

import com.google.android.material.card.MaterialCardView;
import com.prilavex.stationclock.AppStationClock;
import com.prilavex.stationclock.R;

import app.resources.ViewIds;
import app.settings.AppSettings;
import app.util.ValueMapper;

import k.d.r;
import m.f.b.b;

/**
 * Shows each rendered frame in ivClock, tints cardClock, and stores the subscription handle on the
 * lite fragment.
 */
public final class ClockFragmentLiteObserver implements r {
  public final ClockFragmentLite fragment;

  public ClockFragmentLiteObserver(ClockFragmentLite fragment) {
    this.fragment = fragment;
  }

  @Override
  public void a() {
  }

  @Override
  public void b(Object o) {
    Bitmap t = (Bitmap) o;
    if (t == null) {
      b.a("t");
      throw null;
    }
    // Frames arriving while u() is false are dropped without touching any view.
    if (this.fragment.u()) {
      ((AppCompatImageView) fragment.findCachedView(ViewIds.ivClock)).setImageBitmap(t);
      ValueMapper.tintBackground(AppStationClock.Companion,
              R.color.colorBlackDark,
              AppSettings.instance,
              "backgroundcolor",
              (MaterialCardView) fragment.findCachedView(ViewIds.cardClock));
    }
  }

  @Override
  public void a(k.d.x.b disposable) {
    if (disposable == null) {
      b.a("d");
      throw null;
    }
    // Stored so that the fragment's x() can dispose this subscription.
    this.fragment.disposable = disposable;
  }

  @Override
  public void a(Throwable e) {
    // Errors are only null-checked; nothing is shown or retried.
    if (e == null) {
      b.a("e");
      throw null;
    }
  }

}
