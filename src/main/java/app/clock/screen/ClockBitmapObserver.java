package app.clock.screen;

import android.graphics.Bitmap;

import androidx.appcompat.widget.AppCompatImageView;

import app.resources.ViewIds;

import com.prilavex.stationclock.activity.ScreenActivity;

import k.d.r;

/**
 * Shows each emitted frame in the screenClock image view; errors and completion are ignored.
 */
public final class ClockBitmapObserver implements r {
    public final ScreenActivity activity;

    @Override
    public void b(Object value) {
        Bitmap bitmap = (Bitmap) value;
        ((AppCompatImageView) this.activity.findCachedViewById(ViewIds.screenClock)).setImageBitmap(bitmap);
    }

    @Override
    public void a(Throwable th) {
    }

    @Override
    public void a(k.d.x.b disposable) {
        // Each new subscription replaces the stored disposable.
        this.activity.disposable = disposable;
    }

    @Override
    public void a() {
    }

    public ClockBitmapObserver(ScreenActivity screenActivity) {
        this.activity = screenActivity;
    }
}
