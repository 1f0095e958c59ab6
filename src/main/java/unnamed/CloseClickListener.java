package unnamed;

import android.view.View;

import h.b.k.g_2;

import app.clock.screen.BillingActivity;

public final class CloseClickListener implements View.OnClickListener {
  public final int kind;
  public final Object target;

  /**
   * target must match kind: a BillingActivity for 0, a g_2 for 1, or onClick throws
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
        ((g_2) target).dismiss();
        break;
      default:
        throw null;
    }
  }
}
