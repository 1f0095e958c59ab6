/*
 * Receives each emitted clock bitmap, shows it in the fragment's clock image view and reapplies
 * the card background from the backgroundcolor setting on every frame. Its onSubscribe hands the
 * subscription to the fragment's tickDisposable, which the fragment disposes when it rebinds or is
 * destroyed.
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
import io.reactivex.disposables.Disposable;

public final class ClockBitmapObserver2 implements Observer {
    public final ClockFaceFragment fragment;

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onNext(Object t) {
        // The cast holds because ClockBitmapEmitter emits only Bitmap values.
        Bitmap bitmap = (Bitmap) t;
        // Frames that arrive after the fragment is detached are dropped.
        if (this.fragment.isAdded()) {
            ((AppCompatImageView) this.fragment.findCachedViewById(ViewIds.ivClock)).setImageBitmap(bitmap);
            MaterialCardView cardView = (MaterialCardView) this.fragment.findCachedViewById(ViewIds.cardClock);
            ValueMapper.applyCardColor(AppStationClock.instance, R.color.colorBlackDark, AppSettings.settings,
                    "backgroundcolor", cardView);
        }
    }

    @Override
    public void onSubscribe(Disposable d) {
        fragment.tickDisposable = d;
    }

    public ClockBitmapObserver2(ClockFaceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete() {
    }
}
