package app.clock.screen;

import com.prilavex.stationclock.activity.ScreenActivity;

/**
 * Maps each tick to a fresh frame source chosen by the activity's clock type; the tick value
 * itself is ignored.
 */
public final class ClockSourceFactory<T, R> implements k.d.a0.c {
    public final ScreenActivity activity;

    @Override
    public Object a(Object tick) {
        k.d.n_2 observable;
        // Any missing bitmap or canvas triggers a full initBitmaps before a source is built.
        if (this.activity.clockBitmap == null || this.activity.faceBitmap == null || this.activity.canvas == null) {
            this.activity.initBitmaps();
        }
        ScreenActivity screenActivity = this.activity;
        int clockType = screenActivity.clockType;
        if (clockType == 0) {
            observable = k.d.n_2.a(new ClockFrameEmitterA<>(screenActivity));
        } else if (clockType != 1) {
            if (clockType == 2) {
                observable = k.d.n_2.a(new ClockFrameEmitterC(screenActivity));
            } else if (clockType != 3) {
                if (clockType == 4) {
                    observable = k.d.n_2.a(new ClockFaceSubscriber(screenActivity));
                } else if (clockType != 5) {
                    // Type 0 and any type outside 0–5 both use ClockFrameEmitterA.
                    observable = k.d.n_2.a(new ClockFrameEmitterA<>(screenActivity));
                } else {
                    observable = k.d.n_2.a(new ClockFaceSubscriberAlt(screenActivity));
                }
            } else {
                observable = k.d.n_2.a(new ClockFrameEmitterD(screenActivity));
            }
        } else {
            observable = k.d.n_2.a(new ClockFrameEmitterB(screenActivity));
        }
        return observable;
    }

    public ClockSourceFactory(ScreenActivity screenActivity) {
        this.activity = screenActivity;
    }
}
