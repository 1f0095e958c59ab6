/*
 * Receives rendered clock frames and shows each one in the activity's screenClock image view; the
 * subscription handle is stored on the activity, and errors and completion are ignored.
 */
package app.clock.screen;

import android.graphics.Bitmap;

import androidx.appcompat.widget.AppCompatImageView;

import app.resources.ViewIds;

import com.prilavex.stationclock.activity.ScreenActivity;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public final class ClockBitmapObserver implements Observer {
    public final ScreenActivity activity;

    @Override
    public void onNext(Object value) {
        // Values are cast straight to Bitmap, so any other type throws ClassCastException.
        Bitmap bitmap = (Bitmap) value;
        ((AppCompatImageView) this.activity.findCachedViewById(ViewIds.screenClock)).setImageBitmap(bitmap);
    }

    @Override
    public void onError(Throwable th) {
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        // Keeping the Disposable on the activity lets it cancel the frame stream.
        this.activity.disposable = disposable;
    }

    @Override
    public void onComplete() {
    }

    public ClockBitmapObserver(ScreenActivity screenActivity) {
        this.activity = screenActivity;
    }
}
