package database.migration;

import android.database.Cursor;

import com.prilavex.stationclock.db.StationClockDatabase_Impl;

import h.v.h_2;
import h.v.l.c;
import h.x.a.b;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * Creates the augmentedSkuDetails table and checks that an existing table matches the expected
 * column, foreign key and index layout.
 */
public class AugmentedSkuDetailsCallback extends h_2.a {
    public final StationClockDatabase_Impl database;

    public AugmentedSkuDetailsCallback(StationClockDatabase_Impl database, int version) {
        super(version);
        this.database = database;
    }

    /**
     * IF NOT EXISTS lets this run against an existing database without change. INSERT OR REPLACE
     * keeps a single row with id 42 however often it runs.
     */
    @Override
    public void a(b _db) {
        ((h.x.a.f.a) _db).b.execSQL("CREATE TABLE IF NOT EXISTS `augmentedSkuDetails` (`canPurchase` INTEGER NOT NULL, `sku` TEXT NOT NULL, `type` TEXT, `price` TEXT, `title` TEXT, `description` TEXT, `originalJson` TEXT, PRIMARY KEY(`sku`))");
        h.x.a.f.a _frameworkDb = (h.x.a.f.a) _db;
        _frameworkDb.b.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _frameworkDb.b.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a23abb2eb9929b3d8e07901c8fd8d928')");
    }

    @Override
    public h_2.b b(b _db) {
        HashMap<String, c.a> _columnsAugmentedSkuDetails = new HashMap<>(7);
        _columnsAugmentedSkuDetails.put("canPurchase", new c.a("canPurchase", "INTEGER", true, 0, null, 1));
        _columnsAugmentedSkuDetails.put("sku", new c.a("sku", "TEXT", true, 1, null, 1));
        _columnsAugmentedSkuDetails.put("type", new c.a("type", "TEXT", false, 0, null, 1));
        _columnsAugmentedSkuDetails.put("price", new c.a("price", "TEXT", false, 0, null, 1));
        _columnsAugmentedSkuDetails.put("title", new c.a("title", "TEXT", false, 0, null, 1));
        _columnsAugmentedSkuDetails.put("description", new c.a("description", "TEXT", false, 0, null, 1));
        _columnsAugmentedSkuDetails.put("originalJson", new c.a("originalJson", "TEXT", false, 0, null, 1));
        HashSet<c.b> _foreignKeysAugmentedSkuDetails = new HashSet<>(0);
        HashSet<c.d> _indicesAugmentedSkuDetails = new HashSet<>(0);
        c _infoAugmentedSkuDetails = new c("augmentedSkuDetails", _columnsAugmentedSkuDetails, _foreignKeysAugmentedSkuDetails, _indicesAugmentedSkuDetails);
        h.x.a.f.a _frameworkDb = (h.x.a.f.a) _db;
        Cursor _cursor = _frameworkDb.b("PRAGMA table_info(`augmentedSkuDetails`)");
        HashMap<String, c.a> _columnsAugmentedSkuDetails2 = new HashMap<>();
        try {
            if (_cursor.getColumnCount() > 0) {
                int _cursorIndexOfName = _cursor.getColumnIndex("name");
                int _cursorIndexOfType = _cursor.getColumnIndex("type");
                int _cursorIndexOfNotNull = _cursor.getColumnIndex("notnull");
                int _cursorIndexOfPk = _cursor.getColumnIndex("pk");
                int _cursorIndexOfDfltValue = _cursor.getColumnIndex("dflt_value");
                while (_cursor.moveToNext()) {
                    String _cursorColumnName = _cursor.getString(_cursorIndexOfName);
                    String _cursorColumnType = _cursor.getString(_cursorIndexOfType);
                    // Any non-zero notnull value counts as NOT NULL.
                    boolean _cursorColumnNotNull = _cursor.getInt(_cursorIndexOfNotNull) != 0;
                    int _cursorColumnPk = _cursor.getInt(_cursorIndexOfPk);
                    String _cursorColumnDefault = _cursor.getString(_cursorIndexOfDfltValue);
                    _columnsAugmentedSkuDetails2.put(_cursorColumnName, new c.a(_cursorColumnName, _cursorColumnType, _cursorColumnNotNull, _cursorColumnPk, _cursorColumnDefault, 2));
                }
            }
        } finally {
            _cursor.close();
        }
        HashSet<c.b> _foreignKeysAugmentedSkuDetails2 = new HashSet<>();
        _cursor = _frameworkDb.b("PRAGMA foreign_key_list(`augmentedSkuDetails`)");
        try {
            int _cursorIndexOfId = _cursor.getColumnIndex("id");
            int _cursorIndexOfSeq = _cursor.getColumnIndex("seq");
            int _cursorIndexOfTable = _cursor.getColumnIndex("table");
            int _cursorIndexOfOnDelete = _cursor.getColumnIndex("on_delete");
            int _cursorIndexOfOnUpdate = _cursor.getColumnIndex("on_update");
            List<c.c_2> _fkList = c.a(_cursor);
            int _count = _cursor.getCount();
            for (int _i = 0; _i < _count; _i++) {
                _cursor.moveToPosition(_i);
                // Only seq 0 rows start a foreign key. The column pairs of a composite key are
                // collected from the list entries with the same id.
                if (_cursor.getInt(_cursorIndexOfSeq) == 0) {
                    int _cursorId = _cursor.getInt(_cursorIndexOfId);
                    List<String> _component1 = new ArrayList<>();
                    List<String> _component2 = new ArrayList<>();
                    for (c.c_2 _foreignKey : _fkList) {
                        if (_foreignKey.b == _cursorId) {
                            _component1.add(_foreignKey.d);
                            _component2.add(_foreignKey.e);
                        }
                    }
                    _foreignKeysAugmentedSkuDetails2.add(new c.b(_cursor.getString(_cursorIndexOfTable), _cursor.getString(_cursorIndexOfOnDelete), _cursor.getString(_cursorIndexOfOnUpdate), _component1, _component2));
                }
            }
        } finally {
            _cursor.close();
        }
        _cursor = _frameworkDb.b("PRAGMA index_list(`augmentedSkuDetails`)");
        HashSet<c.d> _indicesAugmentedSkuDetails2 = null;
        try {
            int _cursorIndexOfName2 = _cursor.getColumnIndex("name");
            int _cursorIndexOfOrigin = _cursor.getColumnIndex("origin");
            int _cursorIndexOfUnique = _cursor.getColumnIndex("unique");
            if (!(_cursorIndexOfName2 == -1 || _cursorIndexOfOrigin == -1 || _cursorIndexOfUnique == -1)) {
                _indicesAugmentedSkuDetails2 = new HashSet<>();
                while (_cursor.moveToNext()) {
                    // Only "c" origins, indexes made by CREATE INDEX, are compared. Primary-key
                    // and UNIQUE-constraint indexes are left out.
                    if ("c".equals(_cursor.getString(_cursorIndexOfOrigin))) {
                        c.d _index = c.a(_frameworkDb, _cursor.getString(_cursorIndexOfName2), _cursor.getInt(_cursorIndexOfUnique) == 1);
                        // an unreadable index leaves the index set unknown
                        if (_index == null) {
                            _indicesAugmentedSkuDetails2 = null;
                            break;
                        }
                        _indicesAugmentedSkuDetails2.add(_index);
                    }
                }
            }
        } finally {
            _cursor.close();
        }
        c _infoAugmentedSkuDetails2 = new c("augmentedSkuDetails", _columnsAugmentedSkuDetails2, _foreignKeysAugmentedSkuDetails2, _indicesAugmentedSkuDetails2);
        // A mismatch returns false with both layouts in the message.
        if (!_infoAugmentedSkuDetails.equals(_infoAugmentedSkuDetails2)) {
            return new h_2.b(false, "augmentedSkuDetails(com.prilavex.stationclock.db.entity.AugmentedSkuDetails).\n Expected:\n" + _infoAugmentedSkuDetails + "\n Found:\n" + _infoAugmentedSkuDetails2);
        }
        return new h_2.b(true, null);
    }
}
