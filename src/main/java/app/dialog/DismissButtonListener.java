/*
 * View click listener that dismisses the AlertDialog passed to its constructor.
 */
package app.dialog;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

/**
 * Desc: Cancel click event
 */
public final class DismissButtonListener implements View.OnClickListener {

    public final AlertDialog dialog;

    public DismissButtonListener(AlertDialog referenceDialog) {
        this.dialog = referenceDialog;
    }

    @Override
    public final void onClick(View view) {
        // Dismiss rather than cancel, so no cancel listener on the dialog runs.
        this.dialog.dismiss();
    }

}
