package app.iap

import i2.a
import purchasequery.PurchasesQueryListener

/**
 * Runs once billing is connected again: the owned "inapp" purchases are listed anew, as after the
 * first connection.
 */
class ReconnectCoroutine(private val helper: PurchaseHelper) : suspend () -> Unit {
    override suspend fun invoke() {
        helper.billingClient.a("inapp", PurchasesQueryListener(helper, System.currentTimeMillis()))
    }
}
