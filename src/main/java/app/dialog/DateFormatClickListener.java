/*
 * List dialog callback that saves the chosen date format index, shows the matching label in the
 * settings screen and tells SettingsFragment the clock changed.
 */
package app.dialog;

import android.content.DialogInterface;

import androidx.appcompat.widget.AppCompatTextView;

import app.resources.ViewIds;
import app.settings.AppSettings;

/**
 * Desc: Date format click event
 */
public final class DateFormatClickListener implements DialogInterface.OnClickListener {

    /**
     * Labels in list order, and the click index selects one of them.
     */
    public final String[] dateFormats;
    public final SettingsFragment parentDialog;

    public DateFormatClickListener(SettingsFragment parentDialog, String[] strArr) {
        this.parentDialog = parentDialog;
        dateFormats = strArr;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The list position itself is stored, so the order of dateFormats must match the order of
        // the dialog items, or the saved index and the label will disagree.
        AppSettings.INSTANCE.setInt("dateFormate", i);
        final AppCompatTextView tvdateformat =
                (AppCompatTextView) parentDialog.findCachedView(ViewIds.tvDateFormat);
        tvdateformat.setText(dateFormats[i]);
        parentDialog.notifyClockChanged();
    }
}
