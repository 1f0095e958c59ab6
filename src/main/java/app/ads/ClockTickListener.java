/*
 * Declares a single callback that is handed an integer tick value.
 */
package app.ads;

public interface ClockTickListener {
    void onTick(int tick);
}
