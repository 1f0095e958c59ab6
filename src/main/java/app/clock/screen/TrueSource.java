/*
 * Emits one true to every subscriber and never completes.
 */
package app.clock.screen;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public final class TrueSource<T> implements ObservableOnSubscribe<Boolean> {
    public static final TrueSource INSTANCE = new TrueSource();

    @Override
    public final void subscribe(ObservableEmitter<Boolean> it) {
        it.onNext(true);
    }
}
