/*
 * Button handler for the restore-defaults dialog. It wipes every stored preference, writes back
 * the purchase flag and language, tells SettingsFragment to reload its controls, closes the dialog
 * and shows a confirmation toast.
 */
package app.dialog;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import app.settings.AppSettings;
import com.prilavex.stationclock.R;

/**
 * Desc: Restore default settings click
 */
public final class RestoreSettingsClickListener implements View.OnClickListener {

    public final SettingsFragment fragment;
    public final AlertDialog dialog;

    public RestoreSettingsClickListener(SettingsFragment fragment, AlertDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // purchase state and language survive the reset
        boolean appPurchase = AppSettings.INSTANCE.
                getBoolean("appPurchase", false);
        // Both values are read before the clear, because clear() removes them from the preferences
        // along with everything else.
        int appLanguage = AppSettings.INSTANCE.
                getInt("appLanguage", 0);
        SharedPreferences preferences = AppSettings.preferences;
        if (preferences != null) {
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background, so the reads that follow already see empty preferences.
            final SharedPreferences.Editor editor = preferences.edit().clear();
            editor.apply();
            AppSettings.INSTANCE.setBoolean("appPurchase", appPurchase);
            AppSettings.INSTANCE.setInt("appLanguage", appLanguage);
            // Runs after the two kept values are written back, so the fragment reloads every other
            // setting from its default.
            fragment.restoreSettings();
            dialog.dismiss();
            FragmentActivity activity = fragment.getActivity();
            // A fragment detached from its activity throws here. By this point the reset has been
            // done and the dialog is closed.
            if (activity == null) {
                kotlin.jvm.internal.Intrinsics.throwNpe();
                throw null;
            }
            Toast.makeText(activity, this.
                    fragment.getString(R.string.msg_restore_settings), Toast.LENGTH_SHORT).show();
        } else {
            // Thrown when AppSettings.preferences has not been set. Nothing is cleared in that
            // case.
            throw new RuntimeException("Prefs class not correctly instantiated. " +
                    "Please call Builder.setContext().build() in the Application class onCreate.");
        }
    }

}
