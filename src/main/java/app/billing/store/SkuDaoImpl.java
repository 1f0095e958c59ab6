/*
 * Writes AugmentedSkuDetails rows into the augmentedSkuDetails table through Room. One insertion
 * adapter, built in the constructor, supplies the SQL and binds each object's fields. insert runs
 * every write in its own transaction on the given database.
 */
package app.billing.store;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.billing.model.AugmentedSkuDetails;

public final class SkuDaoImpl implements SkuDao {

  public final RoomDatabase database;
  public final EntityInsertionAdapter<AugmentedSkuDetails> insertionAdapter;

  public SkuDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<AugmentedSkuDetails>(database) {
          @Override
          public String createQuery() {
            // OR REPLACE makes a key conflict replace the stored row rather than fail. bind fills
            // the seven placeholders in this column order.
            return "INSERT OR REPLACE INTO `augmentedSkuDetails` (`canPurchase`,`sku`,`type`,`price`,`title`,`description`,`originalJson`) VALUES (?,?,?,?,?,?,?)";
          }

          @Override
          public void bind(SupportSQLiteStatement statement, AugmentedSkuDetails value) {
            long longTemp;
            // SQLite has no boolean type, so canPurchase is stored as 1 or 0.
            longTemp = (value.canPurchase == false) ? 0 : 1;
            statement.bindLong(1, longTemp);
            // Each null string binds SQL NULL instead of calling bindString. Indices 2 to 7 must
            // match createQuery's column order.
            if (value.sku == null) {
              statement.bindNull(2);
            } else {
              statement.bindString(2, value.sku);
            }
            if (value.type == null) {
              statement.bindNull(3);
            } else {
              statement.bindString(3, value.type);
            }
            if (value.price == null) {
              statement.bindNull(4);
            } else {
              statement.bindString(4, value.price);
            }
            if (value.title == null) {
              statement.bindNull(5);
            } else {
              statement.bindString(5, value.title);
            }
            if (value.description == null) {
              statement.bindNull(6);
            } else {
              statement.bindString(6, value.description);
            }
            if (value.originalJson == null) {
              statement.bindNull(7);
            } else {
              statement.bindString(7, value.originalJson);
            }
          }
        };
  }

  @Override
  public void insert(AugmentedSkuDetails augmentedSkuDetails) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      insertionAdapter.insert(augmentedSkuDetails);
      // Only a successful insert marks the transaction. If insert throws, this is skipped and
      // endTransaction in finally rolls the write back.
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }
}
