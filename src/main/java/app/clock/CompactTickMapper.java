package app.clock;

/**
 * Maps each per-second tick to a new one-frame render stream; the tick value is only checked for
 * null.
 */
public final class CompactTickMapper<T, R> implements k.d.a0.c {
    public final CompactClockFragment fragment;

    public CompactTickMapper(CompactClockFragment compactClockFragment) {
        this.fragment = compactClockFragment;
    }

    // Each timer tick is turned into a freshly rendered clock frame.
    @Override
    public Object a(Object tick) {
        if ((Long) tick != null) {
            return CompactClockFragment.createClockObservable(this.fragment);
        }
        m.f.b.b.a("it");
        throw null;
    }
}
