/*
 * Turns each incoming tick into a fresh Observable that emits a single true.
 */
package app.clock.screen;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

public final class TimerMapper<T, R> implements Function
{
    public static final TimerMapper INSTANCE = new TimerMapper();

    @Override
    public Object apply(Object tick) {
        return Observable.create(TrueSource.INSTANCE);
    }
}
