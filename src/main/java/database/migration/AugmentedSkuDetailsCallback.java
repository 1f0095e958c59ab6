/*
 * Room drives these steps: for a new database file it runs createAllTables and then onCreate; on
 * each open it checks the stored schema with onValidateSchema, and onOpen binds the file to the
 * database object. Both onCreate and onOpen forward to any callbacks registered on that database.
 * The version given to the constructor is passed to Room's delegate, which uses it for the schema
 * version.
 */
package database.migration;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.prilavex.stationclock.db.StationClockDatabase_Impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * Creates the augmentedSkuDetails table, checks that an existing table matches the expected
 * column, foreign key and index layout, and hands each opened database to Room.
 */
public class AugmentedSkuDetailsCallback extends RoomOpenHelper.Delegate {
    /**
     * The database object whose callback list is read and whose open database is set here.
     */
    public final StationClockDatabase_Impl database;

    public AugmentedSkuDetailsCallback(StationClockDatabase_Impl database, int version) {
        super(version);
        this.database = database;
    }

    @Override
    public void createAllTables(SupportSQLiteDatabase _db) {
        // sku is the primary key, so each sku occupies one row and a repeated insert conflicts.
        // The master-table row stores the identity hash that Room compares on later opens to
        // detect a changed schema.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `augmentedSkuDetails` (`canPurchase` INTEGER NOT NULL, `sku` TEXT NOT NULL, `type` TEXT, `price` TEXT, `title` TEXT, `description` TEXT, `originalJson` TEXT, PRIMARY KEY(`sku`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a23abb2eb9929b3d8e07901c8fd8d928')");
    }

    @Override
    public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops only the data table, leaving room_master_table in place.
        _db.execSQL("DROP TABLE IF EXISTS `augmentedSkuDetails`");
    }

    @Override
    public void onCreate(SupportSQLiteDatabase _db) {
        // With no registered callbacks the list is null and creation finishes silently.
        List<RoomDatabase.Callback> callbacks = StationClockDatabase_Impl.getCallbacks(database);
        if (callbacks != null) {
            for (RoomDatabase.Callback callback : callbacks) {
                callback.onCreate(_db);
            }
        }
    }

    /**
     * The opened database becomes the one Room works on, and the invalidation tracker is set up on it.
     */
    @Override
    public void onOpen(SupportSQLiteDatabase _db) {
        // The callbacks run only after the database is bound and the tracker is set up.
        StationClockDatabase_Impl.setDatabase(database, _db);
        StationClockDatabase_Impl.initInvalidationTracker(database, _db);
        List<RoomDatabase.Callback> callbacks = StationClockDatabase_Impl.getCallbacks(database);
        if (callbacks != null) {
            for (RoomDatabase.Callback callback : callbacks) {
                callback.onOpen(_db);
            }
        }
    }

    @Override
    public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        HashMap<String, TableInfo.Column> _columnsAugmentedSkuDetails = new HashMap<>(7);
        // Column arguments are name, type, not-null, primary-key position, default and origin; sku
        // is key position 1, and 0 marks a column outside the key.
        _columnsAugmentedSkuDetails.put("canPurchase", new TableInfo.Column("canPurchase", "INTEGER", true, 0, null, 1));
        _columnsAugmentedSkuDetails.put("sku", new TableInfo.Column("sku", "TEXT", true, 1, null, 1));
        _columnsAugmentedSkuDetails.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, 1));
        _columnsAugmentedSkuDetails.put("price", new TableInfo.Column("price", "TEXT", false, 0, null, 1));
        _columnsAugmentedSkuDetails.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
        _columnsAugmentedSkuDetails.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, 1));
        _columnsAugmentedSkuDetails.put("originalJson", new TableInfo.Column("originalJson", "TEXT", false, 0, null, 1));
        HashSet<TableInfo.ForeignKey> _foreignKeysAugmentedSkuDetails = new HashSet<>(0);
        HashSet<TableInfo.Index> _indicesAugmentedSkuDetails = new HashSet<>(0);
        TableInfo _infoAugmentedSkuDetails = new TableInfo("augmentedSkuDetails", _columnsAugmentedSkuDetails, _foreignKeysAugmentedSkuDetails, _indicesAugmentedSkuDetails);
        // Reads the table as it exists on disk. A difference in columns, foreign keys or indices
        // returns false with both layouts in the message, which Room treats as a failed migration.
        TableInfo _infoAugmentedSkuDetails2 = TableInfo.read(_db, "augmentedSkuDetails");
        if (!_infoAugmentedSkuDetails.equals(_infoAugmentedSkuDetails2)) {
            return new RoomOpenHelper.ValidationResult(false, "augmentedSkuDetails(com.prilavex.stationclock.db.entity.AugmentedSkuDetails).\n Expected:\n" + _infoAugmentedSkuDetails + "\n Found:\n" + _infoAugmentedSkuDetails2);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
    }
}
