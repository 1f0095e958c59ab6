/*
 * Bottom sheet side menu whose seven buttons all route to this dialog's onClick. The click closes
 * the sheet and passes the button id to DialogItemClickListener. The upgrade button is hidden once
 * appPurchase is true. Views are found once and kept in sideMenuViewCache until the view is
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
 * Desc: Side menu dialog menu and click events
 */
public final class SideMenuDialog extends BaseBottomSheetDialog implements View.OnClickListener {

    /**
     * Raw map from view id to View, created on first lookup and emptied on view destruction.
     */
    public HashMap sideMenuViewCache;
    /**
     * Receives the id of each clicked button, and a null listener is rejected in the constructor.
     */
    public final DialogItemClickListener itemClickListener;

    public SideMenuDialog(DialogItemClickListener onitemclick) {
        if (onitemclick == null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(onitemclick, "onitemclick");
            throw null;
        }

        this.itemClickListener = onitemclick;
    }

    /**
     * Returns null without caching when there is no view, and a missing id is looked up again on
     * each call.
     */
    public View getCachedView(int findId) {
        if (this.sideMenuViewCache == null) {
            this.sideMenuViewCache = new HashMap();
        }

        View findviewbyID;
        if ((findviewbyID = (View) this.sideMenuViewCache.get(findId)) == null) {
            View view = this.getView();
            if (view == null) {
                return null;
            }
            findviewbyID = view.findViewById(findId);
            this.sideMenuViewCache.put(findId, findviewbyID);
        }
        return findviewbyID;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (this.sideMenuViewCache != null) {
            this.sideMenuViewCache.clear();
        }
    }

    /**
     * Called from the base onDestroyView so cached views do not outlive the fragment view.
     */
    @Override
    public void clearViewCache() {
        if (this.sideMenuViewCache != null) {
            this.sideMenuViewCache.clear();
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_side_menu;
    }

    @Override
    public void setupViews() {
        MaterialButton btnupgradepro = (MaterialButton) getCachedView(ViewIds.btnupgradepro);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(btnupgradepro, "btnupgradepro");
        // GONE rather than INVISIBLE, so the hidden upgrade button takes no space in the menu.
        btnupgradepro.setVisibility(!AppSettings.INSTANCE.
                getBoolean("appPurchase", false) ? View.VISIBLE : View.GONE);

        ((MaterialButton) this.getCachedView(ViewIds.btnupgradepro)).
                setOnClickListener(this);
        ((MaterialButton) this.getCachedView(ViewIds.btnsupporttodeveloper)).
                setOnClickListener(this);
        ((MaterialButton) this.getCachedView(ViewIds.btnmoreapps)).
                setOnClickListener(this);
        ((MaterialButton) this.getCachedView(ViewIds.btnfeedback)).
                setOnClickListener(this);
        ((MaterialButton) this.getCachedView(ViewIds.btncontactus)).
                setOnClickListener(this);
        ((MaterialButton) this.getCachedView(ViewIds.btnshare)).
                setOnClickListener(this);
        ((MaterialButton) this.getCachedView(ViewIds.btnlanguage)).
                setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Unlike HomeMenuDialog, there is no isClickAllowed check here, so every click dismisses
        // and forwards its id. Dismiss comes first, so the sheet is already closing when the
        // receiver acts.
        dismiss();
        if (v == null) {
            kotlin.jvm.internal.Intrinsics.throwNpe();
            throw null;
        }
        // The receiver tells the seven buttons apart only by this id.
        this.itemClickListener.onItemClick(v.getId());
    }
}
