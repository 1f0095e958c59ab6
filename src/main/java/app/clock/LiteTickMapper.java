package app.clock;

/**
 * Maps each per-second tick to a new one-frame render stream; the tick value is only checked for
 * null.
 */
public final class LiteTickMapper implements io.reactivex.functions.Function {
    public final ClockFragment3 fragment;

    public LiteTickMapper(ClockFragment3 clockFragment3) {
        this.fragment = clockFragment3;
    }

    // Each timer tick is turned into a freshly rendered clock frame.
    @Override
    public Object apply(Object tick) {
        if ((Long) tick != null) {
            return ClockFragment3.createClockStream(this.fragment);
        }
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(tick, "it");
        throw null;
    }
}
