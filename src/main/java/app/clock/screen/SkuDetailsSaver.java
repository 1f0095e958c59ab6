package app.clock.screen;

import app.billing.store.SkuDao;
import app.billing.store.SkuDaoImpl;

import com.prilavex.stationclock.db.StationClockDatabase;

import e.e.b.c.u.u;

import java.util.List;

/**
 * Billing callback that stores each SKU detail from a query result; one shared instance serves
 * every query.
 */
public final class SkuDetailsSaver implements e.b.a.a.k_2 {

    public static final SkuDetailsSaver INSTANCE = new SkuDetailsSaver();

    @Override
    public void a(e.b.a.a.g_2 billingResult, List<e.b.a.a.j_2> skuDetailsList) {
        if(skuDetailsList != null) {
            int i = 0;
            int lastIndex = skuDetailsList.size() - 1;
            // An empty list returns here, since get(0) below would throw on it.
            if(lastIndex < 0){
                return;
            }
            for (;;){
                e.b.a.a.j_2 element = skuDetailsList.get(i);
                SkuDao dao = StationClockDatabase.getInstance().getStationDao();
                SkuDaoImpl daoImpl = (SkuDaoImpl) dao;
                // Each SKU is stored inside its own database transaction
                h.v.g_2 database = daoImpl.database;
                database.a();
                h.x.a.b writableDatabase = database.c.a();
                database.d.b(writableDatabase);
                ((h.x.a.f.a) writableDatabase).b.beginTransaction();
                try {
                    u.a(daoImpl, element);
                    ((h.x.a.f.a) daoImpl.database.c.a()).b.setTransactionSuccessful();
                } finally {
                    // Sits in finally, so it runs whether or not storing this SKU throws.
                    daoImpl.database.c();
                }
                // Stops after the last index; a null list skips the whole loop.
                if (i == lastIndex) {
                    break;
                }
                ++i;
            }
        }
    }
}
