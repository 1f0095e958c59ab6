package app.dialog

import android.annotation.SuppressLint
import android.view.View
import androidx.annotation.LayoutRes
import com.google.android.material.button.MaterialButton
import com.prilavex.stationclock.R
import com.prilavex.stationclock.db.StationClockDatabase
import app.resources.ViewIds
import app.billing.model.AugmentedSkuDetails
import app.listener.OnProductClickListener

class UpgradeProDialog(private val itemClickListener: OnProductClickListener) :
        BaseBottomSheetDialog(), View.OnClickListener {

    private var viewCache: HashMap<Int, View?>? = null

    @LayoutRes
            override fun getLayoutId() = R.layout.dialog_upgrade_pro

    private var products: List<AugmentedSkuDetails>? = null
            @SuppressLint("SetTextI18n")
    override fun setupViews() {


        val dao = StationClockDatabase.getInstance()!!.stationDao
        products = dao.getInappSkuDetails()
        try {
            // The loop index becomes the button tag, and onClick turns that tag back into a
            // position in products, so this list must stay unchanged between setup and click.
            for ((p, augmentedSkuDetails) in products!!.withIndex()) {
                // The SKU is trimmed before matching. A SKU with no case here tags no button, and
                // onClick ignores untagged buttons.
                when (augmentedSkuDetails.sku.trim()) {
                    "com.prilavex.stationclock.twodoller" -> {
                        val btntwoView = findCachedView(ViewIds.btntwodoller) as MaterialButton
                        btntwoView.tag = p
                        val btntwodollerView = findCachedView(ViewIds.btntwodoller) as MaterialButton
                        btntwodollerView.text = augmentedSkuDetails.price
                    }
                    "com.prilavex.stationclock.sixdoller" -> {
                        val btnsixView = findCachedView(ViewIds.btnsixdoller) as MaterialButton
                        btnsixView.tag = p
                        val btnsixdollerView = findCachedView(ViewIds.btnsixdoller) as MaterialButton
                        btnsixdollerView.text = augmentedSkuDetails.price
                    }
                    "com.prilavex.stationclock.eightdoller" -> {
                        val btnEightView = findCachedView(ViewIds.btneightdoller) as MaterialButton
                        btnEightView.tag = p
                        val btnEightdollerView = findCachedView(ViewIds.btneightdoller) as MaterialButton
                        btnEightdollerView.text = augmentedSkuDetails.price
                    }
                    "com.prilavex.stationclock.tendoller" -> {
                        val btntenlView = findCachedView(ViewIds.btntendoller) as MaterialButton
                        btntenlView.tag = p
                        val btntendollerView = findCachedView(ViewIds.btntendoller) as MaterialButton
                        btntendollerView.text = augmentedSkuDetails.price
                    }
                    "com.prilavex.stationclock.rich" -> {
                        val bttnrichView = findCachedView(ViewIds.btnrichdoller) as MaterialButton
                        bttnrichView.tag = p
                        val btrichdollerView = findCachedView(ViewIds.btnrichdoller) as MaterialButton
                        btrichdollerView.text = augmentedSkuDetails.price
                    }
                    "com.prilavex.stationclock.fordoller" -> {
                        val bttnforlerView = findCachedView(ViewIds.btnfordoller) as MaterialButton
                        bttnforlerView.tag = p
                        val btforrdollerView = findCachedView(ViewIds.btnfordoller) as MaterialButton
                        btforrdollerView.text = augmentedSkuDetails.price
                    }

                }
            }
        } catch (ignored: Exception) {

        }
                // Listeners are attached whether or not tagging succeeded. A button without a tag
                // does nothing when clicked.
                val btntwoView = findCachedView(ViewIds.btntwodoller) as MaterialButton
                btntwoView.setOnClickListener(this)
                val btnfourView = findCachedView(ViewIds.btnfordoller) as MaterialButton
                btnfourView.setOnClickListener(this)
                val btnsixView = findCachedView(ViewIds.btnsixdoller) as MaterialButton
                btnsixView.setOnClickListener(this)
                val btnEightView = findCachedView(ViewIds.btneightdoller) as MaterialButton
                btnEightView.setOnClickListener(this)
                val btntenView = findCachedView(ViewIds.btntendoller) as MaterialButton
                btntenView.setOnClickListener(this)
                val bttnRichView = findCachedView(ViewIds.btnrichdoller) as MaterialButton
                bttnRichView.setOnClickListener(this)
            }

    /**
     * The cache is created lazily. A lookup that finds no view stores null, so that id is searched
     * again on the next call.
     */
    fun findCachedView(viewId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        viewCache?.let {
            var mCurView = it[viewId]
            if (mCurView == null) {
                // No root view yet: nothing to look up
                val rootView = view ?: return null
                mCurView = rootView.findViewById(viewId)
                it[viewId] = mCurView
            }
            return mCurView
        }
        return null
    }

    /**
     * The cache is emptied after the superclass call, so later lookups query the root again
     * instead of returning stored views.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        viewCache?.clear()
    }

    override fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onClick(v: View?) {
        if (!isClickAllowed()) return
        try {
            // A tag that is not an Int, or one past the end of products, throws here. The catch
            // swallows it, so the click has no effect.
            if (products != null && v!!.tag != null) {
                dismiss()
                val tag = v.tag as Int
                val sku = products!![tag]
                // The listener receives both the clicked view's id and the matching product.
                itemClickListener.onProductClick(v.id, sku)
            }
        } catch (ex: Exception) {

        }
    }
}
