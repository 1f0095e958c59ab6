// Stand-in for Play Billing Library 2.x BillingClient (not served here): no store is reached. It plays the
// store of one application (the one a test runs): the store knows only the products a test's own call put in
// (putSkuDetails), owns only the purchases a test's own call put in (putPurchase), and a purchase flow ends
// with USER_CANCELED unless a test's own call set purchases to succeed (setPurchaseSucceeds). It connects at
// once; the listeners are called later on the main thread, as the real client's are. A new application
// starts with an empty store.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BillingClient {
    public @interface SkuType {
        String INAPP = "inapp";
    }

    public @interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_UNAVAILABLE = 4;
        int ITEM_ALREADY_OWNED = 7;
    }

    private static Context storeOwner;
    private static final Map<String, SkuDetails> products = new LinkedHashMap<>();
    private static final Map<String, List<Purchase>> purchasesByType = new HashMap<>();
    private static boolean purchaseSucceeds;

    private final Context context;
    private final PurchasesUpdatedListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean ready;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** Test hook: the store of this context's application offers this product. */
    public static void putSkuDetails(Context context, SkuDetails skuDetails) {
        useStoreOf(context);
        products.put(skuDetails.getSku(), skuDetails);
    }

    /** Test hook: the user of this context's application already owns this purchase of the given type. */
    public static void putPurchase(Context context, String skuType, Purchase purchase) {
        useStoreOf(context);
        purchasesOf(skuType).add(purchase);
    }

    /** Test hook: whether the purchase flows of this context's application end with a purchase. */
    public static void setPurchaseSucceeds(Context context, boolean succeeds) {
        useStoreOf(context);
        purchaseSucceeds = succeeds;
    }

    private static void useStoreOf(Context context) {
        Context application = context.getApplicationContext();
        if (application != storeOwner) {
            storeOwner = application;
            products.clear();
            purchasesByType.clear();
            purchaseSucceeds = false;
        }
    }

    private static List<Purchase> purchasesOf(String skuType) {
        List<Purchase> purchases = purchasesByType.get(skuType);
        if (purchases == null) {
            purchases = new ArrayList<>();
            purchasesByType.put(skuType, purchases);
        }
        return purchases;
    }

    private static BillingResult result(int responseCode) {
        return new BillingResult(responseCode, "");
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(BillingClientStateListener stateListener) {
        useStoreOf(context);
        ready = true;
        mainHandler.post(() -> stateListener.onBillingSetupFinished(result(BillingResponseCode.OK)));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        if (!ready) {
            mainHandler.post(() -> responseListener.onSkuDetailsResponse(result(BillingResponseCode.SERVICE_DISCONNECTED), null));
            return;
        }
        useStoreOf(context);
        List<SkuDetails> found = new ArrayList<>();
        for (String sku : params.skusList) {
            SkuDetails details = products.get(sku);
            if (details != null && details.getType().equals(params.skuType)) {
                found.add(details);
            }
        }
        mainHandler.post(() -> responseListener.onSkuDetailsResponse(result(BillingResponseCode.OK), found));
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        if (!ready) {
            return new Purchase.PurchasesResult(result(BillingResponseCode.SERVICE_DISCONNECTED), null);
        }
        useStoreOf(context);
        return new Purchase.PurchasesResult(result(BillingResponseCode.OK), new ArrayList<>(purchasesOf(skuType)));
    }

    /**
     * Runs the purchase flow of params' product. Its end goes to the PurchasesUpdatedListener: the new
     * purchase, or USER_CANCELED; a product the store does not offer or the user already owns fails at once.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return report(result(BillingResponseCode.SERVICE_DISCONNECTED), null);
        }
        useStoreOf(context);
        SkuDetails product = params.skuDetails == null ? null : products.get(params.skuDetails.getSku());
        if (product == null) {
            return report(result(BillingResponseCode.ITEM_UNAVAILABLE), null);
        }
        List<Purchase> owned = purchasesOf(product.getType());
        for (Purchase purchase : owned) {
            if (purchase.getSku().equals(product.getSku())) {
                return report(result(BillingResponseCode.ITEM_ALREADY_OWNED), null);
            }
        }
        if (!purchaseSucceeds) {
            report(result(BillingResponseCode.USER_CANCELED), null);
            return result(BillingResponseCode.OK);
        }
        Purchase purchase;
        try {
            purchase = new Purchase(new JSONObject()
                    .put("productId", product.getSku())
                    .put("purchaseState", Purchase.PurchaseState.PURCHASED)
                    .put("purchaseToken", UUID.randomUUID().toString())
                    .toString(), "");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        owned.add(purchase);
        List<Purchase> purchases = new ArrayList<>();
        purchases.add(purchase);
        report(result(BillingResponseCode.OK), purchases);
        return result(BillingResponseCode.OK);
    }

    private BillingResult report(BillingResult billingResult, List<Purchase> purchases) {
        mainHandler.post(() -> listener.onPurchasesUpdated(billingResult, purchases));
        return billingResult;
    }

    public static class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(context, listener);
        }
    }
}
