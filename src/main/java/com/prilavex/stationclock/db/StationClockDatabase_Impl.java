package com.prilavex.stationclock.db;

import app.billing.store.SkuDao;
import app.billing.store.SkuDaoImpl;

import java.util.List;

/**
 * getInstance builds this class by name, so its name and package must match that lookup.
 */
public final class StationClockDatabase_Impl extends StationClockDatabase {
	/**
	 * The field is volatile so that double-checked locking creates one SkuDaoImpl and publishes it
	 * fully to all threads.
	 */
	public volatile SkuDao stationDao;

	public static h.x.a.b setDatabase(StationClockDatabase_Impl impl, h.x.a.b database) {
		impl.a_4 = database;
		return database;
	}

	/**
	 * Both accessors return the same list, which getInstance fills from configuration.e.
	 */
	public static List getCallbackList(StationClockDatabase_Impl impl) {
		return impl.g;
	}

	public static List getCallbacks(StationClockDatabase_Impl impl) {
		return impl.g;
	}

	@Override
	public SkuDao getStationDao() {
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
