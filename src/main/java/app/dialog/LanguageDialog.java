/*
 * Bottom sheet language picker. setupViews checks the chip for the stored appLanguage index from 0
 * to 5 and then listens for chip changes. A change stores the matching index, dismisses the sheet
 * and relaunches MainActivity. Views come from langViewCache, which is emptied when the view is
 * destroyed.
 */
package app.dialog;

import android.content.Intent;
import android.view.View;

import app.resources.ViewIds;
import app.settings.AppSettings;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.prilavex.stationclock.R;
import com.prilavex.stationclock.activity.MainActivity;

import java.util.HashMap;

/**
 * Desc: Language dialog menu and click events
 */
public final class LanguageDialog extends BaseBottomSheetDialog {

    /**
     * Raw map from view id to View, created on first lookup.
     */
    public HashMap langViewCache;

    @Override
    public void setupViews() {
        int chipId;
        // An index outside 0 to 5 leaves every chip unchecked. The check happens before the
        // listener is attached below, so the initial setChecked does not store a value or restart
        // the activity.
        switch (AppSettings.INSTANCE.getInt("appLanguage", 0)) {
            case 0:
                chipId = ViewIds.chenglish;
                Chip chenglish = (Chip) getCachedView(chipId);
                // Throws if the chip is missing from the layout, instead of failing later on a
                // null.
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(chenglish, "chenglish");
                chenglish.setChecked(true);
                break;
            case 1:
                chipId = ViewIds.charabic;
                Chip charabic = (Chip) getCachedView(chipId);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(charabic, "charabic");
                charabic.setChecked(true);
                break;
            case 2:
                chipId = ViewIds.chbangali;
                Chip chbangali = (Chip) getCachedView(chipId);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(chbangali, "chbangali");
                chbangali.setChecked(true);
                break;
            case 3:
                chipId = ViewIds.chgujarati;
                Chip chgujarati = (Chip) getCachedView(chipId);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(chgujarati, "chgujarati");
                chgujarati.setChecked(true);
                break;
            case 4:
                chipId = ViewIds.chhindi;
                Chip chhindi = (Chip) getCachedView(chipId);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(chhindi, "chhindi");
                chhindi.setChecked(true);
                break;
            case 5:
                chipId = ViewIds.chpunjabi;
                Chip chpunjabi = (Chip) getCachedView(chipId);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(chpunjabi, "chpunjabi");
                chpunjabi.setChecked(true);
                break;
            default:
                break;
        }

        ((ChipGroup) getCachedView(ViewIds.cglanguage)).setOnCheckedChangeListener((new ChipGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(ChipGroup chipGroup, int checkedId) {
                // This table is the reverse of the one in setupViews, and the two must stay in
                // step. Example: tapping chhindi stores 4, and the next setupViews reaches case 4
                // and checks chhindi again. An id matching no case, such as the no-selection id,
                // stores nothing but still dismisses and restarts.
                switch (checkedId) {
                    case R.id.charabic:
                        AppSettings.INSTANCE.
                                setInt("appLanguage", 1);
                        break;
                    case R.id.chbangali:
                        AppSettings.INSTANCE.
                                setInt("appLanguage", 2);
                        break;
                    case R.id.chenglish:
                        AppSettings.INSTANCE.
                                setInt("appLanguage", 0);
                        break;
                    case R.id.chgujarati:
                        AppSettings.INSTANCE.
                                setInt("appLanguage", 3);
                        break;
                    case R.id.chhindi:
                        AppSettings.INSTANCE.
                                setInt("appLanguage", 4);
                        break;
                    case R.id.chpunjabi:
                        AppSettings.INSTANCE.
                                setInt("appLanguage", 5);
                }
                // The sheet is dismissed before the restart so it is not left attached to the
                // activity being replaced.
                LanguageDialog.this.dismiss();

                final Intent intent = new Intent(LanguageDialog.this.getContext(), MainActivity.class);
                // clear top, new task, clear task
                intent.addFlags(67108864 | 268435456 | 32768);
                // With these flags the existing task is cleared, and MainActivity starts as the
                // only activity in a fresh task.
                LanguageDialog.this.startActivity(intent);
            }
        }));
    }

    /**
     * Same lazy lookup as the other menus: null without caching when there is no view, and a
     * missing id is looked up again each time.
     */
    public View getCachedView(int findId) {
        if (this.langViewCache == null) {
            this.langViewCache = new HashMap();
        }

        View findviewbyID;
        if ((findviewbyID = (View) this.langViewCache.get(findId)) == null) {
            View view = this.getView();
            if (view == null) {
                return null;
            }
            findviewbyID = view.findViewById(findId);
            this.langViewCache.put(findId, findviewbyID);
        }
        return findviewbyID;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The superclass onDestroyView() already calls clearViewCache on this same map.
        if (this.langViewCache != null) {
            this.langViewCache.clear();
        }
    }

    /**
     * Called by the base onDestroyView, so cached views are not held past the fragment's view.
     */
    @Override
    public void clearViewCache() {
        if (this.langViewCache != null) {
            this.langViewCache.clear();
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_language;
    }
}
