/*
 * Redraws the clock view on the change-position screen for each emitted item, ignoring the item
 * itself and doing nothing once the activity is destroyed.
 */
package app.clock.screen;

import app.resources.ViewIds;

import com.prilavex.stationclock.activity.ChangePositionActivity;
import com.prilavex.stationclock.widget.ViewClock;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public final class ClockViewObserver implements Observer {

    public final ChangePositionActivity activity;

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Throwable e) {
        // Errors are ignored.
    }

    @Override
    public void onNext(Object o) {
        if (!activity.isDestroyed()) {
            ((ViewClock) activity._$_findCachedViewById(ViewIds.clockView)).invalidate();
        }
    }

    @Override
    public void onSubscribe(Disposable d) {
        // The subscription handle is kept in the activity, which can use it to stop the updates.
        activity.disposable = d;
    }

    public ClockViewObserver(ChangePositionActivity activity) {
        this.activity = activity;
    }
}
