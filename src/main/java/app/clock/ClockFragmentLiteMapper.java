package app.clock;

import k.d.a0.c;
import m.f.b.b;

/**
 * Maps each interval tick to a new render observable for the lite fragment. The Long value is
 * unused.
 */
public final class ClockFragmentLiteMapper<T, R> implements c {
  public final ClockFragmentLite fragment;

  public ClockFragmentLiteMapper(ClockFragmentLite fragment) {
    this.fragment = fragment;
  }

  @Override
  public Object a(Object o) {
    Long it = (Long) o;
    if (it == null) {
      b.a("it");
      throw null;
    }
    return ClockFragmentLite.createClockObservable(this.fragment);
  }
}
