/*
 * View click listener that dismisses the given AlertDialog.
 */
package app.dialog;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

/**
 * Desc: Cancel click dismiss dialog
 */
public final class DismissClickListener implements View.OnClickListener {

    public final AlertDialog dialog;

    public DismissClickListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Dismisses the dialog without running any cancel listener.
        dialog.dismiss();
    }
}
