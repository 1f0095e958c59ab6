package com.prilavex.stationclock.db;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import com.prilavex.stationclock.AppStationClock;

import app.billing.store.SkuDao;
import app.common.ValueMapper;
import database.migration.AugmentedSkuDetailsCallback;

import h.v.e_2;
import h.v.f;
import h.v.g_2;
import h.v.h_2;
import h.v.j_2;
import h.x.a.f.d;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

/**
 * Singleton database whose concrete subclass is found by name and built by reflection, so it must
 * be reached through getInstance.
 */
public abstract class StationClockDatabase extends g_2 {
    public static StationClockDatabase INSTANCE;

    // Builds the "stationclockdb" database on first use (inlined Room database builder).
    public static final StationClockDatabase getInstance() {
        // Built once on first call; later calls return the stored INSTANCE. Setup failures throw
        // before INSTANCE is set, so the next call tries again.
        if (StationClockDatabase.INSTANCE == null) {
            Context context = AppStationClock.Companion.getContext();
            if ("stationclockdb".trim().length() == 0) {
                throw new IllegalArgumentException("Cannot build a database with null or empty name. If you are trying to create an in memory database, use Room.inMemoryDatabaseBuilder");
            }
            g_2.b journalMode = g_2.b.AUTOMATIC;
            g_2.c migrationContainer = new g_2.c();
            if (context == null) {
                throw new IllegalArgumentException("Cannot provide null context for the database.");
            }
            Executor executor = h.c.a.a.a.d;
            d openHelperFactory = new d();
            if (journalMode == null) {
                throw null;
            }
            // AUTOMATIC becomes write-ahead logging unless ActivityManager is missing or the
            // device reports low RAM. isLowRamDevice exists only from API 19, so older devices
            // count as not low-RAM.
            if (journalMode == g_2.b.AUTOMATIC) {
                ActivityManager systemService = (ActivityManager) context.getSystemService("activity");
                if (systemService != null && (Build.VERSION.SDK_INT >= 19 ? !systemService.isLowRamDevice() : true)) {
                    journalMode = g_2.b.WRITE_AHEAD_LOGGING;
                } else {
                    journalMode = g_2.b.TRUNCATE;
                }
            }
            h.v.a configuration = new h.v.a(context, "stationclockdb", openHelperFactory, migrationContainer, null, true,
                    journalMode, executor, executor, false, true, false, null, null, null);
            String packageName = StationClockDatabase.class.getPackage().getName();
            String canonicalName = StationClockDatabase.class.getCanonicalName();
            boolean empty = packageName.isEmpty();
            boolean writeAheadLogging = true;
            // For example, the canonical name "com.prilavex.stationclock.db.StationClockDatabase"
            // minus its package gives "StationClockDatabase_Impl". Dots of nested names become
            // underscores, so renaming either class makes the lookup throw.
            String implName = (!empty ? canonicalName.substring(packageName.length() + 1) : canonicalName).replace('.', '_') + "_Impl";
            Object instance;
            try {
                // The implementation class needs an accessible no-argument constructor. Each
                // reflection failure is rethrown as a RuntimeException that names this class.
                instance = Class.forName(packageName.isEmpty() ? implName : packageName + "." + implName).newInstance();
            } catch (ClassNotFoundException e) {
                String message = ValueMapper.builder("cannot find implementation for ")
                        .append(StationClockDatabase.class.getCanonicalName()).append(". ").append(implName)
                        .append(" does not exist").toString();
                throw new RuntimeException(message);
            } catch (IllegalAccessException e) {
                String message = ValueMapper.builder("Cannot access the constructor")
                        .append(StationClockDatabase.class.getCanonicalName()).toString();
                throw new RuntimeException(message);
            } catch (InstantiationException e) {
                String message = ValueMapper.builder("Failed to create an instance of ")
                        .append(StationClockDatabase.class.getCanonicalName()).toString();
                throw new RuntimeException(message);
            }
            g_2 database = (g_2) instance;
            if (database == null) {
                throw null;
            }
            // The loaded class is assumed to be StationClockDatabase_Impl; any other type throws
            // ClassCastException here.
            StationClockDatabase_Impl impl = (StationClockDatabase_Impl) database;
            AugmentedSkuDetailsCallback delegate = new AugmentedSkuDetailsCallback(impl, 1);
            h_2 openCallback = new h_2(configuration, delegate, "a23abb2eb9929b3d8e07901c8fd8d928", "0dd3c45462a2f74ad24e2dd06a9caf1c");
            Context configContext = configuration.b;
            String configName = configuration.c;
            if (configContext == null) {
                throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
            }
            h.x.a.c.b helperConfig = new h.x.a.c.b(configContext, configName, openCallback);
            h.x.a.c openHelper = configuration.a.a(helperConfig);
            database.c = openHelper;
            if (openHelper instanceof j_2) {
                ((j_2) openHelper).f = configuration;
            }
            // The flag is true only for a resolved WRITE_AHEAD_LOGGING mode. The same value goes
            // to the open helper and to database.f, so both agree.
            if (configuration.g != g_2.b.WRITE_AHEAD_LOGGING) {
                writeAheadLogging = false;
            }
            database.c.a(writeAheadLogging);
            database.g = configuration.e;
            database.b_3 = configuration.h;
            new ArrayDeque<>();
            database.e_4 = configuration.f;
            database.f = writeAheadLogging;
            if (configuration.j) {
                e_2 invalidationTracker = database.d;
                Context trackerContext = configuration.b;
                String trackerName = configuration.c;
                Executor queryExecutor = invalidationTracker.d.b_3;
                // This object is not stored; only its constructor's work remains.
                new f(trackerContext, trackerName, invalidationTracker, queryExecutor);
            }
            StationClockDatabase.INSTANCE = (StationClockDatabase) database;
        }
        return StationClockDatabase.INSTANCE;
    }

    public abstract SkuDao getStationDao();
}
