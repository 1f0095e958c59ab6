/*
 * Maps every interval tick, ignoring its value, to a new clock stream that draws and emits at most
 * one frame.
 */
package app.clock;

import io.reactivex.functions.Function;

public final class ClockTickMapper2<T, R> implements Function {
    public final ClockFaceFragment fragment;

    @Override
    public Object apply(Object tick) {
        return ClockFaceFragment.createClockStream(fragment);
    }

    public ClockTickMapper2(ClockFaceFragment fragment) {
        this.fragment = fragment;
    }
}
