/*
 * Puts each frame rendered for ClockFragment3 into its clock ImageView and reapplies the
 * configured card background colour. onSubscribe hands the subscription to the fragment's
 * tickDisposable so the fragment can cancel the ticker; completion and errors change nothing.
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

/**
 * LiteFaceDrawer emits the fragment's shared handsBitmap every time, so onNext receives the same
 * instance on each tick, already redrawn in place.
 */
public final class LiteBitmapObserver implements io.reactivex.Observer {
    public final ClockFragment3 fragment;

    // Completion needs no handling.
    @Override
    public void onComplete() {
    }

    public LiteBitmapObserver(ClockFragment3 clockFragment3) {
        this.fragment = clockFragment3;
    }

    // Keeps the subscription so the fragment can dispose it later.
    @Override
    public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
        if (disposable != null) {
            this.fragment.tickDisposable = disposable;
        } else {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(disposable, "d");
            throw null;
        }
    }

    // Shows a rendered frame while the fragment is still attached.
    @Override
    public void onNext(Object item) {
        Bitmap bitmap = (Bitmap) item;
        if (bitmap == null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(bitmap, "t");
            throw null;
        }
        // A frame that arrives after the fragment has been detached is dropped without touching
        // any view.
        if (this.fragment.isAdded()) {
            ((AppCompatImageView) this.fragment.findCachedViewById(ViewIds.ivClock)).setImageBitmap(bitmap);
            // The background colour is applied again on every frame, so a changed backgroundcolor
            // setting shows up within a second.
            MaterialCardView materialCardView = (MaterialCardView) this.fragment.findCachedViewById(ViewIds.cardClock);
            AppSettings appSettings = AppSettings.settings;
            ValueMapper.applyBackgroundColor(AppStationClock.Companion, R.color.colorBlackDark, appSettings, "backgroundcolor", materialCardView);
        }
    }

    // Errors are ignored.
    @Override
    public void onError(Throwable th) {
        if (th == null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(th, "e");
            throw null;
        }
    }
}
