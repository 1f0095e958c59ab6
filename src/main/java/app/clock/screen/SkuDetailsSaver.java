/*
 * Writes every SKU returned by a details query into the local database. A null or empty list
 * leaves the store untouched.
 */
package app.clock.screen;

import app.billing.store.SkuDao;
import app.billing.store.SkuDaoImpl;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.prilavex.stationclock.db.StationClockDatabase;

import java.util.List;

public final class SkuDetailsSaver implements SkuDetailsResponseListener {

    public static final SkuDetailsSaver INSTANCE = new SkuDetailsSaver();

    @Override
    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
        if(skuDetailsList != null) {
            int i = 0;
            // For a list of three items, lastIndex is 2, and the loop handles indexes 0, 1 and 2,
            // then breaks.
            int lastIndex = skuDetailsList.size() - 1;
            if(lastIndex < 0){
                return;
            }
            for (;;){
                SkuDetails element = skuDetailsList.get(i);
                SkuDao dao = StationClockDatabase.getInstance().getStationDao();
                // The cast requires the database to hand out a SkuDaoImpl; any other DAO type
                // throws ClassCastException.
                SkuDaoImpl daoImpl = (SkuDaoImpl) dao;
                // Each SKU is stored inside its own database transaction
                daoImpl.database.beginTransaction();
                try {
                    daoImpl.insertOrUpdate(element);
                    daoImpl.database.setTransactionSuccessful();
                } finally {
                    // If insertOrUpdate throws, setTransactionSuccessful is skipped and this SKU's
                    // write is rolled back. The exception then ends the loop, leaving earlier SKUs
                    // committed.
                    daoImpl.database.endTransaction();
                }
                if (i == lastIndex) {
                    break;
                }
                ++i;
            }
        }
    }
}
