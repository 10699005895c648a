package purchasequery

import app.iap.PurchaseHelper
import app.iap.PurchaseHelper.Companion.verifyAndAcknowledge
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import logging.Log
import logging.Logger2

/**
 * Gets the owned purchases queried at start (started is when the query began): those that pass
 * verification are listed to the helper's listener. Another answer than OK lists nothing.
 */
class PurchasesQueryListener(private val helper: PurchaseHelper, private val started: Long) : PurchasesResponseListener {

    override fun onQueryPurchasesResponse(result: BillingResult, purchases: MutableList<Purchase>) {
        if (Logger2.isLoggable(Log.Level.Debug)) {
            Logger2.log(Log.Level.Debug, "FirebaseManager", "Purchases: ${result.responseCode} in ${System.currentTimeMillis() - started} ms", null)
        }
        if (helper.isResponseOk(result)) {
            helper.listener.onPurchasesListed(purchases.mapNotNullTo(mutableListOf()) { it.verifyAndAcknowledge(helper) })
        }
    }
}
