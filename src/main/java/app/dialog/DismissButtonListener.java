package app.dialog;

import android.view.View;

/**
 * Desc: Cancel click event
 */
public final class DismissButtonListener implements View.OnClickListener {

    public final h.b.k.g_2 dialog;

    public DismissButtonListener(h.b.k.g_2 referenceDialog) {
        this.dialog = referenceDialog;
    }

    @Override
    public final void onClick(View view) {
        // Any click dismisses the dialog passed in; the view argument is unused.
        this.dialog.dismiss();
    }

}
