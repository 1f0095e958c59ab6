package app.billing.store;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.billing.model.AugmentedSkuDetails;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds the AugmentedSkuDetails fields to an insert statement through an adapter tied to the given
 * database, and reads the stored in-app rows back.
 */
public final class SkuDaoImpl implements SkuDao {

  public final RoomDatabase database;
  public final EntityInsertionAdapter<AugmentedSkuDetails> insertionAdapter;

  public SkuDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<AugmentedSkuDetails>(database) {
          @Override
          public String createQuery() {
            return "INSERT OR REPLACE INTO `augmentedSkuDetails` (`canPurchase`,`sku`,`type`,`price`,`title`,`description`,`originalJson`) VALUES (?,?,?,?,?,?,?)";
          }

          @Override
          public void bind(SupportSQLiteStatement statement, AugmentedSkuDetails value) {
            long longTemp;
            // canPurchase is bound as an integer: true becomes 1 and false becomes 0.
            longTemp = (value.canPurchase == false) ? 0 : 1;
            // Parameter indexes run 1 to 7 in field order and must match the placeholder order of
            // the adapter's statement.
            statement.bindLong(1, longTemp);
            // Null strings are bound as SQL NULL, not passed to bindString.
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
  public List<AugmentedSkuDetails> getInappSkuDetails() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM AugmentedSkuDetails WHERE type = 'inapp'", 0);
    database.assertNotSuspendingTransaction();
    final Cursor _result = DBUtil.query(database, _statement, false, null);
    // The finally block closes the cursor and releases the statement even when reading a row
    // throws.
    try {
      final int _cursorIndexOfCanPurchase = CursorUtil.getColumnIndexOrThrow(_result, "canPurchase");
      final int _cursorIndexOfSku = CursorUtil.getColumnIndexOrThrow(_result, "sku");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_result, "type");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_result, "price");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_result, "title");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_result, "description");
      final int _cursorIndexOfJson = CursorUtil.getColumnIndexOrThrow(_result, "originalJson");
      // The list is sized to the row count up front.
      final List<AugmentedSkuDetails> _list = new ArrayList<>(_result.getCount());
      while (_result.moveToNext()) {
        // canPurchase is stored as an integer, and any nonzero value reads as true.
        final boolean _tmpCanPurchase = _result.getInt(_cursorIndexOfCanPurchase) != 0;
        final AugmentedSkuDetails _item = new AugmentedSkuDetails(_tmpCanPurchase, _result.getString(_cursorIndexOfSku),
                _result.getString(_cursorIndexOfType), _result.getString(_cursorIndexOfPrice),
                _result.getString(_cursorIndexOfTitle), _result.getString(_cursorIndexOfDescription),
                _result.getString(_cursorIndexOfJson));
        _list.add(_item);
      }
      return _list;
    } finally {
      _result.close();
      _statement.release();
    }
  }

  @Override
  public void insert(AugmentedSkuDetails augmentedSkuDetails) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      insertionAdapter.insert(augmentedSkuDetails);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }
}
