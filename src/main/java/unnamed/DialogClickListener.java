/*
 * Routes a dialog click to a SettingsFragment, chosen by a kind code fixed at construction; target
 * must be a SettingsFragment for kinds 0 and 1.
 */
package unnamed;

import android.content.DialogInterface;

import app.dialog.SettingsFragment;
import app.settings.AppSettings;

public final class DialogClickListener implements DialogInterface.OnClickListener {
  public final int kind;
  public final Object target;

  public DialogClickListener(int kind, Object target) {
    this.kind = kind;
    this.target = target;
  }

  // kind 0 stores the chosen hand type, kind 1 only refreshes the fragment
  @Override public final void onClick(DialogInterface dialogInterface, int i) {
    switch (kind) {
      case 0:
        // i is the clicked item or button index, stored as-is.
        AppSettings.putInt("prefKeyHandType", i);
        ((SettingsFragment) target).notifyClockChanged();
        break;
      case 1:
        ((SettingsFragment) target).refresh();
        break;
      default:
        // throw null raises NullPointerException for any other kind.
        throw null;
    }
  }
}
