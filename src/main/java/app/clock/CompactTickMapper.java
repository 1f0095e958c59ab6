/*
 * Turns each tick of CompactClockFragment's one-second interval into a new one-frame Observable
 * from createClockObservable, which flatMap then merges into the frame stream.
 */
package app.clock;

public final class CompactTickMapper implements io.reactivex.functions.Function {
    public final CompactClockFragment fragment;

    public CompactTickMapper(CompactClockFragment compactClockFragment) {
        this.fragment = compactClockFragment;
    }

    // Each timer tick is turned into a freshly rendered clock frame.
    @Override
    public Object apply(Object tick) {
        if ((Long) tick != null) {
            return CompactClockFragment.createClockObservable(this.fragment);
        }
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(tick, "it");
        throw null;
    }
}
