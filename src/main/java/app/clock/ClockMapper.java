package app.clock;

import k.d.a0.c;
import m.f.b.b;

/**
 * Maps each interval tick to a new render observable for the fragment. The Long value itself is
 * unused.
 */
public final class ClockMapper<T, R> implements c {
  public final ClockFragment fragment;

  public ClockMapper(ClockFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public Object a(Object o) {
    Long it = (Long) o;
    if (it == null) {
      b.a("it");
      throw null;
    }
    return ClockFragment.createClockObservable(this.fragment);
  }
}
