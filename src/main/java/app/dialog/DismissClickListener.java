package app.dialog;

import android.view.View;

/**
 * Desc: Cancel click dismiss dialog
 */
public final class DismissClickListener implements View.OnClickListener {

    public final h.b.k.g_2 dialog;

    public DismissClickListener(h.b.k.g_2 dialog) {
        this.dialog = dialog;
    }

    /**
     * Dismisses the dialog on any click; the view itself is ignored.
     */
    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
