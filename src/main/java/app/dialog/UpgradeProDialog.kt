/*
 * Shows a bottom sheet of in-app products whose buttons carry prices read from the local Room
 * database. setupViews queries the AugmentedSkuDetails rows of type 'inapp' through the DAO's
 * database and matches each known SKU id to one button. That button gets the price as its text and
 * the row's list index as its tag, and this dialog is then set as click listener on all six
 * buttons. onClick turns the tag back into a product from products and hands it, with the button
 * id, to the OnProductClickListener. Button lookups go through a per-view cache that is emptied
 * when the view is destroyed.
 */
package app.dialog

import android.annotation.SuppressLint
import android.view.View
import androidx.annotation.LayoutRes
import com.google.android.material.button.MaterialButton
import com.prilavex.stationclock.R
import com.prilavex.stationclock.db.StationClockDatabase
import app.resources.ViewIds
import app.billing.model.AugmentedSkuDetails
import app.billing.store.SkuDaoImpl
import app.listener.OnProductClickListener
import androidx.room.RoomSQLiteQuery
import androidx.room.util.CursorUtil
import androidx.room.util.DBUtil

class UpgradeProDialog(private val itemClickListener: OnProductClickListener) :
        BaseBottomSheetDialog(), View.OnClickListener {

    /**
     * Maps a view id to the View found for it; created on the first findCachedView call and
     * emptied with the view hierarchy.
     */
    private var viewCache: HashMap<Int, View?>? = null

    @LayoutRes
            override fun getLayoutId() = R.layout.dialog_upgrade_pro

    /**
     * Query rows in cursor order; button tags index into this list, so its order must stay as
     * loaded. Null until setupViews runs.
     */
    private var products: List<AugmentedSkuDetails>? = null
            /**
             * Runs the product query synchronously on the calling thread before any button is
             * touched, so tags and prices are set before the click listeners are attached.
             */
            @SuppressLint("SetTextI18n")
    override fun setupViews() {


        val dao = StationClockDatabase.getInstance()!!.stationDao() as SkuDaoImpl
        val _statement = RoomSQLiteQuery.acquire("SELECT * FROM AugmentedSkuDetails WHERE type = 'inapp'", 0)
        // Room check that throws if this is called from within a suspending transaction.
        dao.database.assertNotSuspendingTransaction()
        val _result = DBUtil.query(dao.database, _statement, false, null)
        // The finally block closes the cursor and releases the statement even when
        // getColumnIndexOrThrow throws for a missing column.
        products = try {
            val _cursorIndexOfCanPurchase = CursorUtil.getColumnIndexOrThrow(_result, "canPurchase")
            val _cursorIndexOfSku = CursorUtil.getColumnIndexOrThrow(_result, "sku")
            val _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_result, "type")
            val _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_result, "price")
            val _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_result, "title")
            val _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_result, "description")
            val _cursorIndexOfJson = CursorUtil.getColumnIndexOrThrow(_result, "originalJson")
            val _list = ArrayList<AugmentedSkuDetails>(_result.getCount())
            while (_result.moveToNext()) {
                val _item: AugmentedSkuDetails
                val _tmpCanPurchase: Boolean
                val _tmp = _result.getInt(_cursorIndexOfCanPurchase)
                // canPurchase is stored as an integer: 0 reads as false, and any other value, such
                // as 1, reads as true.
                _tmpCanPurchase = _tmp != 0
                val _tmpSku: String
                _tmpSku = _result.getString(_cursorIndexOfSku)
                val _tmpType: String
                _tmpType = _result.getString(_cursorIndexOfType)
                val _tmpPrice: String
                _tmpPrice = _result.getString(_cursorIndexOfPrice)
                val _tmpTitle: String
                _tmpTitle = _result.getString(_cursorIndexOfTitle)
                val _tmpDescription: String
                _tmpDescription = _result.getString(_cursorIndexOfDescription)
                val _tmpJson: String
                _tmpJson = _result.getString(_cursorIndexOfJson)
                _item = AugmentedSkuDetails(_tmpCanPurchase, _tmpSku, _tmpType, _tmpPrice,
                        _tmpTitle, _tmpDescription, _tmpJson)
                _list.add(_item)
            }
            _list
        } finally {
            _result.close()
            _statement.release()
        }
        // Each known SKU, trimmed, gets its price as button text and its index p as tag; for
        // example, a sixdoller row at position 2 tags that button with 2. Unlisted SKUs are
        // skipped, and a button with no matching row keeps a null tag. An exception stops the
        // remaining mappings, but the listeners below are still attached.
        try {
            for ((p, augmentedSkuDetails) in products!!.withIndex()) {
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
                // Listeners go on all six buttons whatever products were found; onClick filters
                // out clicks on untagged buttons.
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
     * Returns the view with this id from the dialog's root view, caching it, or null when there is
     * no root view yet. A null lookup is stored, but only non-null entries count as hits, so that
     * id is looked up again on the next call.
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
     * Emptying the cache drops references to the destroyed hierarchy, so views of a recreated
     * layout are looked up afresh.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        viewCache?.clear()
    }

    override fun clearViewCache() {
        viewCache?.clear()
    }

    /**
     * Ignores the click when isClickAllowed() is false. For a tagged button it dismisses the sheet
     * first, then passes the button id and the product at the tag's index to itemClickListener.
     * Any exception, such as an index outside products, is swallowed.
     */
    override fun onClick(v: View?) {
        if (!isClickAllowed()) return
        try {
            if (products != null && v!!.tag != null) {
                dismiss()
                val tag = v.tag as Int
                val sku = products!![tag]
                itemClickListener.onProductClick(v.id, sku)
            }
        } catch (ex: Exception) {

        }
    }
}
