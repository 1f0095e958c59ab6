package unnamed;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.clock.screen.BillingActivity;

public final class CloseClickListener implements View.OnClickListener {
  public final int kind;
  public final Object target;

  /**
   * target must match kind: a BillingActivity for 0, an AlertDialog for 1, or onClick throws
   * ClassCastException.
   */
  public CloseClickListener(int kind, Object target) {
    this.kind = kind;
    this.target = target;
  }

  // kind 0 closes the activity, kind 1 dismisses the dialog
  @Override public final void onClick(View view) {
    switch (kind) {
      case 0:
        ((BillingActivity) target).finish();
        break;
      case 1:
        ((AlertDialog) target).dismiss();
        break;
      default:
        throw null;
    }
  }
}
