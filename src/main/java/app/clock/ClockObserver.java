/*
 * Receives rendered frames on the main thread, as chosen by observeOn in ClockFragment.bindViews.
 * It sets each frame on the ivClock view and re-tints the cardClock background from the
 * backgroundcolor setting. onSubscribe passes the subscription to the fragment, which is how the
 * ticker is later disposed.
 */
package app.clock;

import android.graphics.Bitmap;

import androidx.appcompat.widget.AppCompatImageView;

import com.google.android.material.card.MaterialCardView;
import com.prilavex.stationclock.AppStationClock;
import com.prilavex.stationclock.R;

import app.resources.ViewIds;
import app.settings.AppSettings;
import app.util.ValueMapper;

import io.reactivex.Observer;
import kotlin.jvm.internal.Intrinsics;

public final class ClockObserver implements Observer {
  public final ClockFragment fragment;

  public ClockObserver(ClockFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onComplete() {
  }

  @Override
  public void onNext(Object o) {
    Bitmap t = (Bitmap) o;
    if (t == null) {
      Intrinsics.checkNotNullParameter(t, "t");
      throw null;
    }
    // Frames arriving while isAdded() is false are dropped without touching any view.
    if (this.fragment.isAdded()) {
      ((AppCompatImageView) fragment.findCachedView(ViewIds.ivClock)).setImageBitmap(t);
      // Reading backgroundcolor on every frame lets a changed colour appear within about a second.
      ValueMapper.tintBackground(AppStationClock.Companion,
              R.color.colorBlackDark,
              AppSettings.instance,
              "backgroundcolor",
              (MaterialCardView) fragment.findCachedView(ViewIds.cardClock));
    }
  }

  @Override
  public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
    if (disposable == null) {
      Intrinsics.checkNotNullParameter(disposable, "d");
      throw null;
    }
    // Stored so that the fragment's onDestroy() can dispose this subscription.
    this.fragment.disposable = disposable;
  }

  @Override
  public void onError(Throwable e) {
    if (e == null) {
      Intrinsics.checkNotNullParameter(e, "e");
      throw null;
    }
  }

}
