package app.dialog;

import android.content.DialogInterface;

/**
 * Desc: Cancels the dialog on click
 */
public final class CancelClickListener implements DialogInterface.OnClickListener {

    public static final CancelClickListener INSTANCE = new CancelClickListener();

    /**
     * Cancels the dialog whichever button index is passed, so it acts as a plain cancel button.
     */
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}
