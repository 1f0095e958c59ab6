/*
 * Bottom sheet menu for one clock, identified by menuId. setupViews binds the wallpaper and
 * screensaver buttons to this dialog, and the screensaver label switches to stop when this clock
 * is the stored screensaver. A click passes the throttle, closes the sheet and hands the button id
 * to DialogItemClickListener. Views are looked up once and kept in menuViewCache until the view is
 * destroyed.
 */
package app.dialog;

import android.view.View;

import app.resources.ViewIds;
import app.listener.DialogItemClickListener;
import app.settings.AppSettings;
import com.google.android.material.button.MaterialButton;
import com.prilavex.stationclock.R;

import java.util.HashMap;

/**
 * Desc: Home Menu dialog menu and click events
 */
public final class HomeMenuDialog extends BaseBottomSheetDialog implements View.OnClickListener {

    /**
     * Raw map from view id to View, created lazily and emptied when the view is destroyed.
     */
    public HashMap menuViewCache;
    /**
     * Compared with the stored screensaverclock value to decide the screensaver button label.
     */
    public final int menuId;
    public final DialogItemClickListener itemClickListener;

    public HomeMenuDialog(int menuid, DialogItemClickListener onitemclick) {

        if (onitemclick == null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(onitemclick, "onitemclick");
            throw null;
        }
        this.menuId = menuid;
        this.itemClickListener = onitemclick;
    }

    /**
     * Returns null without caching while the fragment has no view, so a call before onCreateView
     * or after onDestroyView gives null.
     */
    public View getCachedView(int findId) {
        if (menuViewCache == null) {
            menuViewCache = new HashMap();
        }

        View findviewbyID;
        // A stored null looks the same as a miss, so an id absent from the layout is searched
        // again on every call.
        if ((findviewbyID = (View) menuViewCache.get(findId)) == null) {
            View view = getView();
            if (view == null) {
                return null;
            }
            findviewbyID = view.findViewById(findId);
            menuViewCache.put(findId, findviewbyID);
        }
        return findviewbyID;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (this.menuViewCache != null) {
            this.menuViewCache.clear();
        }
    }

    @Override
    public void clearViewCache() {
        if (this.menuViewCache != null) {
            this.menuViewCache.clear();
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_home_menu;
    }

    @Override
    public void setupViews() {

        MaterialButton btnsetwallpaper = (MaterialButton) getCachedView(
                ViewIds.btnsetwallpaper);
        btnsetwallpaper.setOnClickListener(this);

        MaterialButton btnSetScreensaver = (MaterialButton) getCachedView(
                ViewIds.btnSetScreensaver);
        btnSetScreensaver.setOnClickListener(this);

        // The default -1 means no stored screensaver, so the label only changes when a real value
        // equals menuId.
        if (AppSettings.INSTANCE.
                getInt("screensaverclock", -1) == this.menuId) {
            ((MaterialButton) this.getCachedView(ViewIds.btnSetScreensaver))
                    .setText(getString(R.string.stop_screen_saver));
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks inside the one-second window are ignored entirely, including the dismiss.
        if (this.isClickAllowed()) {
            this.dismiss();
            if (v == null) {
                kotlin.jvm.internal.Intrinsics.throwNpe();
                throw null;
            }
            // Passes the clicked button's id, so the receiver tells the wallpaper and screensaver
            // actions apart by id.
            this.itemClickListener.onItemClick(v.getId());
        }

    }

}
