/*
 * Immutable event carrying a single boolean value.
 */
package app.events;

public final class BooleanEvent {

  public final boolean value;

  public BooleanEvent(boolean value) {
    this.value = value;
  }
}
