/*
 * Empty marker event. Receiving it makes both clock fragments redraw their face.
 */
package app.events;

public final class SettingChangedEvent {
}
