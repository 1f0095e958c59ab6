/*
 * Turns each interval tick into a fresh ClockFragment.createClockObservable. The tick value only
 * passes a null check, and flatMap merges the resulting one-frame observables.
 */
package app.clock;

import io.reactivex.functions.Function;
import kotlin.jvm.internal.Intrinsics;

public final class ClockMapper implements Function {
  public final ClockFragment fragment;

  public ClockMapper(ClockFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public Object apply(Object o) {
    Long it = (Long) o;
    if (it == null) {
      Intrinsics.checkNotNullParameter(it, "it");
      throw null;
    }
    return ClockFragment.createClockObservable(this.fragment);
  }
}
