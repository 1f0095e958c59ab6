package app.clock.screen;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import app.billing.model.AugmentedSkuDetails;
import app.clock.listener.OnProductClickListener;

import com.android.billingclient.api.ProxyBillingActivity;
import com.prilavex.stationclock.R;

import e.b.a.a.u;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Starts a purchase for a clicked product, built from the SKU JSON stored with it.
 */
public final class PurchaseLauncher implements OnProductClickListener {

    public final BillingActivity activity;

    public PurchaseLauncher(BillingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void launchPurchaseFlow(int purchaseType, AugmentedSkuDetails augmentedSkuDetails) {
        BillingActivity activity = this.activity;
        e.b.a.a.c billingClient = activity.billingClient;

        // If this check fails, the user only sees a short toast and no flow starts.
        if (billingClient.a()) {

            e.b.a.a.j_2 skuDetails = new e.b.a.a.j_2(augmentedSkuDetails.originalJson);
            // Only the SKU details are set; all other flow parameters keep their defaults
            e.b.a.a.f flowParams = new e.b.a.a.f();
            flowParams.a = null;
            flowParams.b = null;
            flowParams.e = null;
            flowParams.c = null;
            flowParams.d = null;
            flowParams.f = 0;
            flowParams.g = skuDetails;
            flowParams.h = false;

            // The cast assumes the activity's client has this concrete type; any other throws
            // ClassCastException.
            launchBillingFlow(activity, (e.b.a.a.d) activity.billingClient, flowParams);

        } else {
            Toast.makeText(activity, activity.getString(R.string.opps_something_went_wrong), Toast.LENGTH_SHORT).show();
        }
    }

    // Builds the buy intent and opens the billing screen; failures are reported through the client.
    private void launchBillingFlow(BillingActivity activity, e.b.a.a.d client, e.b.a.a.f params) {
        if (!client.a()) {
            client.a(u.o);
            return;
        }
        e.b.a.a.j_2 skuDetails = params.g;
        // Missing SKU details give a null type and SKU, which the checks below reject.
        String skuType = skuDetails == null ? null : skuDetails.b.optString("type");
        String sku = skuDetails == null ? null : skuDetails.a();
        boolean hasRewardToken = skuDetails != null && skuDetails.b.has("rewardToken");
        // The checks run in this order and each reports its own result through the client, then
        // stops.
        if (sku == null) {
            e.b.a.b.a.b("BillingClient", "Please fix the input params. SKU can't be null.");
            client.a(u.l);
            return;
        }
        if (skuType == null) {
            e.b.a.b.a.b("BillingClient", "Please fix the input params. SkuType can't be null.");
            client.a(u.m);
            return;
        }
        if (skuType.equals("subs") && !client.j) {
            e.b.a.b.a.b("BillingClient", "Current client doesn't support subscriptions.");
            client.a(u.q);
            return;
        }
        boolean isSkuUpdate = params.c != null;
        if (isSkuUpdate && !client.k) {
            e.b.a.b.a.b("BillingClient", "Current client doesn't support subscriptions update.");
            client.a(u.r);
            return;
        }
        // params.g is safe to dereference here: a non-null SKU means g was set.
        boolean hasExtraParams = params.h || params.b != null || params.a != null || params.e != null
                || params.f != 0 || params.g.b() != null;
        // && binds tighter than ||, so either extra params or a reward token alone is rejected
        // when client.l is false.
        if (hasExtraParams && !client.l || hasRewardToken && !client.l) {
            e.b.a.b.a.b("BillingClient", "Current client doesn't support extra params for buy intent.");
            client.a(u.h);
            return;
        }
        e.b.a.b.a.a("BillingClient", "Constructing buy intent for " + sku + ", item type: " + skuType);
        Callable callable;
        // With client.l set, all options travel in one extras bundle; the other callables take
        // none.
        if (client.l) {
            Bundle extraParams = new Bundle();
            extraParams.putString("playBillingLibraryVersion", client.b);
            if (params.f != 0) {
                extraParams.putInt("prorationMode", params.f);
            }
            // Empty strings count as absent and are left out of the bundle, like null.
            if (!TextUtils.isEmpty(params.b)) {
                extraParams.putString("accountId", params.b);
            }
            if (!TextUtils.isEmpty(params.e)) {
                extraParams.putString("obfuscatedProfileId", params.e);
            }
            if (params.h) {
                extraParams.putBoolean("vr", true);
            }
            if (!TextUtils.isEmpty(params.c)) {
                // The single SKU to replace is wrapped in a one-element list.
                extraParams.putStringArrayList("skusToReplace", new ArrayList<>(Arrays.asList(new String[]{params.c})));
            }
            if (!TextUtils.isEmpty(params.d)) {
                extraParams.putString("oldSkuPurchaseToken", params.d);
            }
            if (!TextUtils.isEmpty(params.a)) {
                extraParams.putString("developerId", params.a);
            }
            if (client.n && client.r) {
                extraParams.putBoolean("enablePendingPurchases", true);
            }
            if (!skuDetails.b.optString("skuDetailsToken").isEmpty()) {
                extraParams.putString("skuDetailsToken", skuDetails.b.optString("skuDetailsToken"));
            }
            if (!TextUtils.isEmpty(skuDetails.b())) {
                extraParams.putString("skuPackageName", skuDetails.b());
            }
            if (hasRewardToken) {
                extraParams.putString("rewardToken", skuDetails.b.optString("rewardToken"));
                // Zero values are left out; these are only sent along with a reward token.
                if (client.f != 0) {
                    extraParams.putInt("childDirected", client.f);
                }
                if (client.g != 0) {
                    extraParams.putInt("underAgeOfConsent", client.g);
                }
            }
            if (!TextUtils.isEmpty(client.t)) {
                extraParams.putString("accountName", client.t);
            }
            // Version 9 when client.n is set, else 7 when params.h is true, else 6; e.g. n false
            // and h false gives 6.
            int apiVersion = client.n ? 9 : params.h ? 7 : 6;
            callable = new e.b.a.a.n_2(client, apiVersion, sku, skuType, extraParams);
        } else {
            callable = isSkuUpdate ? new e.b.a.a.m_2(client, params, sku) : new e.b.a.a.p_2(client, sku, skuType);
        }
        // The wait below uses the same 5000 ms limit as the call itself.
        Future future = client.a(callable, 5000L, null);
        try {
            Bundle buyIntentBundle = (Bundle) future.get(5000L, TimeUnit.MILLISECONDS);
            int responseCode = e.b.a.b.a.b(buyIntentBundle, "BillingClient");
            String debugMessage = e.b.a.b.a.a(buyIntentBundle, "BillingClient");
            // A non-zero code is forwarded with its debug message and a null list, and no screen
            // opens.
            if (responseCode != 0) {
                e.b.a.b.a.b("BillingClient", "Unable to buy item, Error response code: " + responseCode);
                e.b.a.a.g_2.a resultBuilder = e.b.a.a.g_2.a();
                resultBuilder.a = responseCode;
                resultBuilder.b = debugMessage;
                client.d_3.b.a_4.a(resultBuilder.a(), null);
                return;
            }
            // The pending buy intent and the result receiver both go to ProxyBillingActivity.
            Intent intent = new Intent(activity, ProxyBillingActivity.class);
            intent.putExtra("result_receiver", client.u_2);
            intent.putExtra("BUY_INTENT", (PendingIntent) buyIntentBundle.getParcelable("BUY_INTENT"));
            activity.startActivity(intent);
        } catch (TimeoutException | CancellationException ex) {
            e.b.a.b.a.b("BillingClient",
                    "Time out while launching billing flow: ; for sku: " + sku + "; try to reconnect");
            client.a(u.p);
        } catch (Exception ex) {
            e.b.a.b.a.b("BillingClient",
                    "Exception while launching billing flow: ; for sku: " + sku + "; try to reconnect");
            client.a(u.o);
        }
    }
}
