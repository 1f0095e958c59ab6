/*
 * Bridges CircleAlarmTimerView callbacks to two text views: a(String) writes the start label and
 * b(String) writes the end label.
 */
package app.dialog;

import androidx.appcompat.widget.AppCompatTextView;

import com.prilavex.stationclock.widget.CircleAlarmTimerView;

/**
 * Desc: Timer start and end views
 */
public final class TimerTextListener implements CircleAlarmTimerView.a {

    public final AppCompatTextView endText;
    public final AppCompatTextView startText;

    public TimerTextListener(AppCompatTextView startText, AppCompatTextView endText) {
        this.startText = startText;
        this.endText = endText;
    }

    /**
     * Shows the given start string, and a null string throws.
     */
    @Override
    public void a(String starting) {
        if (starting == null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(starting, "starting");
            throw null;
        }
        this.startText.setText(starting);
    }

    /**
     * Shows the given end string, and a null string throws.
     */
    @Override
    public void b(String ending) {
        if (ending == null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(ending, "ending");
            throw null;
        }

        this.endText.setText(ending);
    }
}
