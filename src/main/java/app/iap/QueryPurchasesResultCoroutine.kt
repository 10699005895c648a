/*
 * Converts each h_2 to a g_2, keeps what verifyAndAcknowledge returns and calls back; null input
 * gives an empty list.
 */
package app.iap

import app.iap.PurchaseHelper.Companion.verifyAndAcknowledge
import i2.a
import i2.b
import i2.g_2
import i2.h_2

fun PurchaseHelper.queryPurchasesResult(
    callback: (List<g_2>) -> Unit,
    purchases: List<h_2>?,
) {
    callback(purchases
        ?.mapNotNull { g_2(it.a, it.b).verifyAndAcknowledge(this) }
        ?: emptyList())
}
