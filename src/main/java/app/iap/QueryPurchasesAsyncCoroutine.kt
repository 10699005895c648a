package app.iap

import i2.c
import i2.c_2
import i2.g_2
import i2.q_2
import purchasehistory.PurchaseHistoryListener

/**
 * Queries "inapp" purchase history. A client that is not ready reports q_2.m with a null list.
 */
fun PurchaseHelper.queryPurchasesAsync(
    callback: (List<g_2>) -> Unit
) {
    val client = billingClient
    val historyListener = PurchaseHistoryListener(this, callback)
    val clientImpl = client as c_2
    if (!clientImpl.c()) {
        historyListener.onPurchaseHistoryResponse(q_2.m, null)
    } else {
        @Suppress("DEPRECATION")
        clientImpl.queryPurchaseHistoryAsync("inapp", historyListener)
    }
}

/**
 * Queries the purchase history for RestoreResultHandler, which reports the outcome unless restored
 * is true.
 */
fun PurchaseHelper.queryPurchases(restored: Boolean, manager: FirebaseInAppManager) =
    queryPurchasesAsync(RestoreResultHandler(restored, manager))
