package app.clock;

/**
 * Maps each per-second tick to a new one-frame render stream for the fragment; the tick value is
 * only checked for null.
 */
public final class ClockTickMapper<T, R> implements k.d.a0.c {
    public final ClockFragment2 fragment;

    public ClockTickMapper(ClockFragment2 clockFragment2) {
        this.fragment = clockFragment2;
    }

    // Each timer tick is turned into a freshly rendered clock frame.
    @Override
    public Object a(Object tick) {
        if ((Long) tick != null) {
            return ClockFragment2.createClockObservable(this.fragment);
        }
        m.f.b.b.a("it");
        throw null;
    }
}
