/*
 * Starts a purchase for a clicked product by rebuilding its SKU details from the stored JSON and
 * launching the billing flow on the activity's billing client.
 */
package app.clock.screen;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import app.billing.model.AugmentedSkuDetails;
import app.listener.OnProductClickListener;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.SkuDetails;
import com.prilavex.stationclock.R;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class PurchaseLauncher implements OnProductClickListener {

    public final BillingActivity activity;

    public PurchaseLauncher(BillingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProductClick(int purchaseType, AugmentedSkuDetails augmentedSkuDetails) {
        BillingActivity activity = this.activity;
        BillingClient billingClient = activity.billingClient;

        // When the client is not ready, the user only sees a short error toast and no purchase
        // starts.
        if (billingClient.isReady()) {

            SkuDetails skuDetails;
            try {
                // The stored originalJson must be the JSON the billing library produced for this
                // SKU, because SkuDetails parses it.
                skuDetails = new SkuDetails(augmentedSkuDetails.originalJson);
            } catch (JSONException e) {
                // Stored JSON that does not parse is thrown on unchecked; the dialog's click handler
                // swallows it, so the click has no effect.
                throw new IllegalStateException(e);
            }
            // Only the SKU details are set; all other flow parameters keep their defaults
            BillingFlowParams flowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();

            // The result of launchBillingFlow is not examined here; the purchase outcome arrives
            // through the billing client's own listeners.
            billingClient.launchBillingFlow(activity, flowParams);

        } else {
            Toast.makeText(activity, activity.getString(R.string.opps_something_went_wrong), Toast.LENGTH_SHORT).show();
        }
    }
}
