package app.listener;

import app.billing.model.AugmentedSkuDetails;

/** Hands the product of the tapped button of UpgradeProDialog (and the button's id) to its host. */
public interface OnProductClickListener {
    void onProductClick(int id, AugmentedSkuDetails augmentedSkuDetails);
}
