package purchasehistory

import app.iap.PurchaseHelper
import app.iap.queryPurchasesResult
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchaseHistoryRecord
import com.android.billingclient.api.PurchaseHistoryResponseListener
import logging.Log
import logging.Logger2

/**
 * Hands the purchase history to the callback through queryPurchasesResult, which keeps the
 * verified purchases; a failed query gives no records, so the callback gets an empty list.
 */
class PurchaseHistoryListener(
    private val helper: PurchaseHelper,
    private val callback: (List<Purchase>) -> Unit,
) : PurchaseHistoryResponseListener {

    override fun onPurchaseHistoryResponse(result: BillingResult, records: MutableList<PurchaseHistoryRecord>?) {
        if (!helper.isResponseOk(result) && Logger2.isLoggable(Log.Level.Error)) {
            Logger2.log(Log.Level.Error, "FirebaseManager", "Error IAB: ${result.responseCode} - ${result.debugMessage}", null)
        }
        helper.queryPurchasesResult(callback, records)
    }
}
