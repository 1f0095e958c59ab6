package app.clock.core.events;

/**
 * Carries no data. ScreenService posts it when a phone call rings; ScreenActivity closes on it.
 */
public final class ScreenEvent {
}
