package app.clock.screen

import android.os.Bundle
import android.os.SystemClock
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import app.events.BooleanEvent
import app.settings.AppSettings
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetailsParams
import org.greenrobot.eventbus.EventBus

/**
 * Base of the main screen: shows the given layout and keeps a billing client. Once connected it
 * has SkuDetailsSaver store the details of the pro products, and a product owned already restores
 * the purchase. A purchase bought or restored sets "appPurchase" and posts a BooleanEvent: true
 * for a restore, false for a new purchase.
 */
open class BillingActivity(@LayoutRes private val layoutId: Int) : AppCompatActivity(),
    PurchasesUpdatedListener, BillingClientStateListener {

    lateinit var billingClient: BillingClient
    private var lastClickTime = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutId)
        billingClient = BillingClient.newBuilder(this).setListener(this).enablePendingPurchases().build()
        billingClient.startConnection(this)
    }

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
            return
        }
        val params = SkuDetailsParams.newBuilder().setSkusList(PRODUCT_SKUS)
            .setType(BillingClient.SkuType.INAPP).build()
        billingClient.querySkuDetailsAsync(params, SkuDetailsSaver.INSTANCE)
        // Restored once: with "appPurchase" already set nothing is posted again.
        val purchases = billingClient.queryPurchases(BillingClient.SkuType.INAPP).purchasesList
        if (!AppSettings.getBoolean("appPurchase", false) && purchases != null && purchases.any { it.isOwned() }) {
            AppSettings.putBoolean("appPurchase", true)
            EventBus.getDefault().post(BooleanEvent(true))
        }
    }

    override fun onBillingServiceDisconnected() {
        // The next start of the screen connects again.
    }

    /** A cancelled or failed purchase changes nothing. */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null
            && purchases.any { it.isOwned() }) {
            AppSettings.putBoolean("appPurchase", true)
            EventBus.getDefault().post(BooleanEvent(false))
        }
    }

    /** Lets a click through, and drops any other that comes within CLICK_INTERVAL ms of it. */
    fun shouldHandleClick(): Boolean {
        val now = SystemClock.elapsedRealtime()
        if (lastClickTime != 0L && now - lastClickTime < CLICK_INTERVAL) {
            return false
        }
        lastClickTime = now
        return true
    }

    /** A pending purchase is not paid yet. */
    private fun Purchase.isOwned() = purchaseState == Purchase.PurchaseState.PURCHASED

    companion object {
        private const val CLICK_INTERVAL = 1000L

        /** The in-app products UpgradeProDialog offers. */
        private val PRODUCT_SKUS = listOf(
            "com.prilavex.stationclock.twodoller",
            "com.prilavex.stationclock.fordoller",
            "com.prilavex.stationclock.sixdoller",
            "com.prilavex.stationclock.eightdoller",
            "com.prilavex.stationclock.tendoller",
            "com.prilavex.stationclock.rich"
        )
    }
}
