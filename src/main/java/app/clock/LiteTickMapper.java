package app.clock;

/**
 * Maps each per-second tick to a new one-frame render stream; the tick value is only checked for
 * null.
 */
public final class LiteTickMapper<T, R> implements k.d.a0.c {
    public final ClockFragment3 fragment;

    public LiteTickMapper(ClockFragment3 clockFragment3) {
        this.fragment = clockFragment3;
    }

    // Each timer tick is turned into a freshly rendered clock frame.
    @Override
    public Object a(Object tick) {
        if ((Long) tick != null) {
            return ClockFragment3.createClockStream(this.fragment);
        }
        m.f.b.b.a("it");
        throw null;
    }
}
