/*
 * Base for the app's bottom sheet fragments: it applies the bottom sheet theme, inflates the
 * layout a subclass names through getLayoutId, calls setupViews once the view exists and calls
 * clearViewCache when the view is destroyed. isClickAllowed gives subclasses a click throttle
 * keyed on lastClickTime.
 */
package app.dialog;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.prilavex.stationclock.R;

public abstract class BaseBottomSheetDialog extends BottomSheetDialogFragment {

    /**
     * Elapsed-realtime milliseconds of the last accepted click, 0 until one is accepted.
     */
    public long lastClickTime;

    @Override
    public View onCreateView(LayoutInflater inflater,
                  ViewGroup container, Bundle savedInstanceState) {
        if (inflater == null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(inflater, "inflater");
            throw null;
        }
        return inflater.inflate(this.getLayoutId(), container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // dialog style and theme
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogTheme);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (view == null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "view");
            throw null;
        }
        // Runs only after the view is created, so subclass lookups through getView() find the
        // inflated layout.
        this.setupViews();
    }

    public abstract void clearViewCache();

    public abstract int getLayoutId();

    public abstract void setupViews();

    // accepts at most one click per second
    public final boolean isClickAllowed() {
        // The assignment in the second operand stores the new time, and the != 0 test turns it
        // into a boolean that is true for any nonzero clock. Example: last 5000, now 5800 gives
        // 4800 < 5000, so the click is rejected and the time is kept; at 6200 it passes and 6200
        // is stored.
        return SystemClock.elapsedRealtime() - (long) 1000 >= this.lastClickTime
                && (this.lastClickTime = SystemClock.elapsedRealtime()) != 0;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }

}
