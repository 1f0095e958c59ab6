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
 * Shows frames from the per-second render stream and stores its subscription in the fragment, so
 * onDestroy() can dispose it there.
 */
public final class ClockBitmapObserver implements io.reactivex.Observer {
    public final ClockFragment2 fragment;

    // Completion needs no handling.
    @Override
    public void onComplete() {
    }

    public ClockBitmapObserver(ClockFragment2 clockFragment2) {
        this.fragment = clockFragment2;
    }

    // Keeps the subscription so the fragment can dispose it later.
    @Override
    public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
        if (disposable != null) {
            this.fragment.disposable = disposable;
        } else {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(disposable, "d");
            throw null;
        }
    }

    // Shows a rendered frame while the fragment is still attached.
    @Override
    public void onNext(Object item) {
        // Each frame is the fragment's one shared clockBitmap, redrawn in place.
        Bitmap bitmap = (Bitmap) item;
        if (bitmap == null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(bitmap, "t");
            throw null;
        }
        if (this.fragment.isAdded()) {
            ((AppCompatImageView) this.fragment.findCachedView(ViewIds.ivClock)).setImageBitmap(bitmap);
            MaterialCardView materialCardView = (MaterialCardView) this.fragment.findCachedView(ViewIds.cardClock);
            AppSettings appSettings = AppSettings.settings;
            // The colour is read from the backgroundcolor setting on every frame, so a change
            // shows within about a second.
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
