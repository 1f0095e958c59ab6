/*
 * Concrete Room database for the single augmentedSkuDetails table that caches one SkuDao. Room
 * calls createOpenHelper and createInvalidationTracker while it initializes the database. The
 * static helpers expose protected RoomDatabase state of a given instance (mDatabase, tracker
 * setup, mCallbacks) to code outside the class.
 */
package com.prilavex.stationclock.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.billing.store.SkuDao;
import app.billing.store.SkuDaoImpl;
import database.migration.AugmentedSkuDetailsCallback;

import java.util.HashMap;
import java.util.List;

public final class StationClockDatabase_Impl extends StationClockDatabase {
	public volatile SkuDao stationDao;

	/**
	 * Writes the opened database into Room's protected field and returns the same object, so a
	 * caller can assign and use it in one expression.
	 */
	public static SupportSQLiteDatabase setDatabase(StationClockDatabase_Impl impl, SupportSQLiteDatabase database) {
		impl.mDatabase = database;
		return database;
	}

	public static void initInvalidationTracker(StationClockDatabase_Impl impl, SupportSQLiteDatabase database) {
		impl.internalInitInvalidationTracker(database);
	}

	/**
	 * The list Room fills from the builder's callbacks.
	 */
	public static List<RoomDatabase.Callback> getCallbacks(StationClockDatabase_Impl impl) {
		return impl.mCallbacks;
	}

	@Override
	protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
		AugmentedSkuDetailsCallback delegate = new AugmentedSkuDetailsCallback(this, 1);
		// RoomOpenHelper compares these identity hashes with the ones stored in the database file
		// when it opens.
		RoomOpenHelper openCallback = new RoomOpenHelper(configuration, delegate, "a23abb2eb9929b3d8e07901c8fd8d928", "0dd3c45462a2f74ad24e2dd06a9caf1c");
		SupportSQLiteOpenHelper.Configuration helperConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
				.name(configuration.name).callback(openCallback).build();
		// The configuration's factory builds the actual helper, so the name and callback set above
		// apply to every open.
		return configuration.sqliteOpenHelperFactory.create(helperConfig);
	}

	@Override
	protected InvalidationTracker createInvalidationTracker() {
		// Both maps are empty, so only the augmentedSkuDetails table is tracked, with no shadow
		// tables or views.
		return new InvalidationTracker(this, new HashMap<>(0), new HashMap<>(0), "augmentedSkuDetails");
	}

	@Override
	public void clearAllTables() {
		// This throws on the main thread even though the builder allows main-thread queries.
		super.assertNotMainThread();
		SupportSQLiteDatabase database = super.getOpenHelper().getWritableDatabase();
		try {
			super.beginTransaction();
			database.execSQL("DELETE FROM `augmentedSkuDetails`");
			super.setTransactionSuccessful();
		} finally {
			// The transaction commits only if setTransactionSuccessful ran. If the DELETE throws,
			// it rolls back and the rows stay.
			super.endTransaction();
		}
	}

	@Override
	public SkuDao getStationDao() {
		// Because the field is volatile, this fast path skips the lock once the field is set. The
		// second null check under the lock makes racing threads share one SkuDaoImpl.
		if (stationDao != null) {
			return stationDao;
		} else {
			synchronized(this) {
				if(stationDao == null) {
					stationDao = new SkuDaoImpl(this);
				}
				return stationDao;
			}
		}
	}
}
