/*
 * Maps each incoming tick to a fresh Observable whose emitter is picked by activity.clockMode,
 * after making sure the activity's bitmaps and canvas exist.
 */
package app.clock.screen;

import com.prilavex.stationclock.activity.ScreenActivity;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

public final class ClockSourceFactory implements Function {
    public final ScreenActivity activity;

    @Override
    public Object apply(Object tick) {
        Observable observable;
        // Any missing bitmap or canvas triggers initBitmaps before an emitter is built, because
        // the emitters read drawCanvas, drawBitmap and faceBitmap when subscribed.
        if (this.activity.drawBitmap == null || this.activity.faceBitmap == null || this.activity.drawCanvas == null) {
            this.activity.initBitmaps();
        }
        ScreenActivity screenActivity = this.activity;
        int clockType = screenActivity.clockMode;
        // Modes 0 to 3 pick emitters A, B, C and D, mode 4 ClockFaceSubscriber, mode 5
        // ClockFaceSubscriberAlt, and any other value falls back to emitter A.
        if (clockType == 0) {
            observable = Observable.create(new ClockFrameEmitterA<>(screenActivity));
        } else if (clockType != 1) {
            if (clockType == 2) {
                observable = Observable.create(new ClockFrameEmitterC(screenActivity));
            } else if (clockType != 3) {
                if (clockType == 4) {
                    observable = Observable.create(new ClockFaceSubscriber(screenActivity));
                } else if (clockType != 5) {
                    observable = Observable.create(new ClockFrameEmitterA<>(screenActivity));
                } else {
                    observable = Observable.create(new ClockFaceSubscriberAlt(screenActivity));
                }
            } else {
                observable = Observable.create(new ClockFrameEmitterD(screenActivity));
            }
        } else {
            observable = Observable.create(new ClockFrameEmitterB(screenActivity));
        }
        return observable;
    }

    public ClockSourceFactory(ScreenActivity screenActivity) {
        this.activity = screenActivity;
    }
}
