package app.billing.store;

import app.billing.model.AugmentedSkuDetails;

import com.android.billingclient.api.SkuDetails;

/**
 * Storage interface for SKU details, kept in the augmentedSkuDetails table.
 */
public interface SkuDao {

  /** Inserts the row, replacing an earlier row with the same sku. */
  void insert(AugmentedSkuDetails augmentedSkuDetails);

  /** Stores a product's details from the billing client as a purchasable row. */
  default void insertOrUpdate(SkuDetails skuDetails) {
    insert(new AugmentedSkuDetails(true, skuDetails.getSku(), skuDetails.getType(), skuDetails.getPrice(),
            skuDetails.getTitle(), skuDetails.getDescription(), skuDetails.getOriginalJson()));
  }
}
