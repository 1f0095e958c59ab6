package app.billing.store;

import app.billing.model.AugmentedSkuDetails;

import h.v.g_2;
import h.x.a.f.f;

/**
 * Binds the AugmentedSkuDetails fields to an insert statement through an adapter tied to the given
 * database.
 */
public final class SkuDaoImpl implements SkuDao {

  public final g_2 database;
  public final h.v.b<AugmentedSkuDetails> insertionAdapter;

  public SkuDaoImpl(g_2 database) {
    this.database = database;
    this.insertionAdapter = new h.v.b<AugmentedSkuDetails>(database) {
          @Override
          public void a(f statement, AugmentedSkuDetails value) {
            long longTemp;
            // canPurchase is bound as an integer: true becomes 1 and false becomes 0.
            longTemp = (value.canPurchase == false) ? 0 : 1;
            // Parameter indexes run 1 to 7 in field order and must match the placeholder order of
            // the adapter's statement.
            statement.b.bindLong(1, longTemp);
            // Null strings are bound as SQL NULL, not passed to bindString.
            if (value.sku == null) {
              statement.b.bindNull(2);
            } else {
              statement.b.bindString(2, value.sku);
            }
            if (value.type == null) {
              statement.b.bindNull(3);
            } else {
              statement.b.bindString(3, value.type);
            }
            if (value.price == null) {
              statement.b.bindNull(4);
            } else {
              statement.b.bindString(4, value.price);
            }
            if (value.title == null) {
              statement.b.bindNull(5);
            } else {
              statement.b.bindString(5, value.title);
            }
            if (value.description == null) {
              statement.b.bindNull(6);
            } else {
              statement.b.bindString(6, value.description);
            }
            if (value.originalJson == null) {
              statement.b.bindNull(7);
            } else {
              statement.b.bindString(7, value.originalJson);
            }
          }
        };
  }
}
