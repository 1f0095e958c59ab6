/*
 * Keeps one lazily built Room database for the app and hands out its SkuDao. stationDao forwards
 * to the abstract getStationDao, which the generated subclass implements and caches.
 */
package com.prilavex.stationclock.db;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.prilavex.stationclock.AppStationClock;

import app.billing.store.SkuDao;
import database.migration.AugmentedSkuDetailsCallback;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

public abstract class StationClockDatabase extends RoomDatabase {
    public static StationClockDatabase INSTANCE;

    // Builds the "stationclockdb" database on first use; queries may run on the main thread.
    public static final StationClockDatabase getInstance() {
        // The database is built only while the field is still null, so later calls reuse the same
        // instance and skip the context lookup.
        if (StationClockDatabase.INSTANCE == null) {
            Context context = AppStationClock.Companion.getContext();
            StationClockDatabase.INSTANCE = Room.databaseBuilder(context, StationClockDatabase.class, "stationclockdb")
                    .allowMainThreadQueries().build();
        }
        return StationClockDatabase.INSTANCE;
    }

    public abstract SkuDao getStationDao();

    /**
     * Both method names return the same cached DAO object.
     */
    public SkuDao stationDao() {
        return getStationDao();
    }
}
