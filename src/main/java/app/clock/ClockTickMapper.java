package app.clock;

/**
 * Maps each per-second tick to a new one-frame render stream for the fragment; the tick value is
 * only checked for null.
 */
public final class ClockTickMapper implements io.reactivex.functions.Function {
    public final ClockFragment2 fragment;

    public ClockTickMapper(ClockFragment2 clockFragment2) {
        this.fragment = clockFragment2;
    }

    // Each timer tick is turned into a freshly rendered clock frame.
    @Override
    public Object apply(Object tick) {
        if ((Long) tick != null) {
            return ClockFragment2.createClockObservable(this.fragment);
        }
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(tick, "it");
        throw null;
    }
}
