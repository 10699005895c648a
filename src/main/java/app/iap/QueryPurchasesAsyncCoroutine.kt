package app.iap

import i2.c_2
import i2.g_2
import i2.l_2
import i2.n_2
import i2.q_2
import purchasehistory.PurchaseHistoryListener

/**
 * Queries "inapp" purchase history. A client that is not ready reports q_2.m with a null list. If
 * g returns null, f()'s result is reported instead.
 */
fun PurchaseHelper.queryPurchasesAsync(
    callback: (List<g_2>) -> Unit
) {
    val client = billingClient
    val historyListener = PurchaseHistoryListener(this, callback)
    val clientImpl = client as c_2
    if (!clientImpl.c()) {
        historyListener.c(q_2.m, null)
    } else if (clientImpl.g(l_2(clientImpl, "inapp", historyListener), 30000L, n_2(historyListener), clientImpl.d()) == null) {
        historyListener.c(clientImpl.f(), null)
    }
}
