/*
 * Sends the user back to MainActivity on a click, replacing the current task.
 */
package app.clock.screen;

import android.content.Intent;
import android.view.View;

import com.prilavex.stationclock.activity.MainActivity;

public final class OpenMainClickListener implements View.OnClickListener {

    public final BillingActivity activity;

    @Override
    public void onClick(View v) {

        Intent intent = new Intent(activity, MainActivity.class);
        // NEW_TASK together with CLEAR_TASK removes every activity from the task first, so Back
        // cannot return to the billing screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }

    public OpenMainClickListener(BillingActivity activity) {
        this.activity = activity;
    }
}
