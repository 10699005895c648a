// R8 names of the billing client (com.android.billingclient:billing 7.1.1): the classes map onto the real ones,
// the members R8 renamed are extensions and bridges that hand on to the real members.
package i2

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchaseHistoryRecord
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import org.json.JSONObject

typealias a_2 = AcknowledgePurchaseParams
typealias b_2 = BillingClient
typealias c_2 = BillingClient
typealias f_2 = BillingResult
typealias g_2 = Purchase
typealias h_2 = PurchaseHistoryRecord
typealias j_2 = SkuDetails

/** BillingClient: `a` queryPurchasesAsync, `b` startConnection, `c` isReady. */
@Suppress("DEPRECATION")
fun BillingClient.a(type: String, listener: PurchasesResponseListener) = queryPurchasesAsync(type, listener)
fun BillingClient.b(listener: BillingClientStateListener) = startConnection(listener)
fun BillingClient.c(): Boolean = isReady

/** BillingResult: `a` response code, `b` debug message. */
val BillingResult.a: Int get() = responseCode
val BillingResult.b: String get() = debugMessage

/** Purchase: `a` JSON, `b` signature, `c` parsed JSON, `b()` token, `c()` products. */
val Purchase.a: String get() = originalJson
val Purchase.b: String get() = signature
val Purchase.c: JSONObject get() = JSONObject(originalJson)
fun Purchase.b(): String = purchaseToken
fun Purchase.c(): List<String> = products

/** PurchaseHistoryRecord: `a` JSON, `b` signature. */
val PurchaseHistoryRecord.a: String get() = originalJson
val PurchaseHistoryRecord.b: String get() = signature

/** SkuDetails: `b` parsed JSON. */
val SkuDetails.b: JSONObject get() = JSONObject(originalJson)

/** BillingClientStateListener: `a` setup finished, `b` service disconnected. */
interface d_2 : BillingClientStateListener {
    fun a(billingResult: BillingResult)
    fun b()
    override fun onBillingSetupFinished(billingResult: BillingResult) = a(billingResult)
    override fun onBillingServiceDisconnected() = b()
}

/** PurchasesUpdatedListener: `a` purchases updated. */
interface i_2 : PurchasesUpdatedListener {
    fun a(result: BillingResult, purchases: MutableList<Purchase>?)
    override fun onPurchasesUpdated(result: BillingResult, purchases: MutableList<Purchase>?) = a(result, purchases)
}

/** The client's BillingResult constants: `f` SKU type empty, `m` service disconnected. */
object q_2 {
    @JvmField
    val f: BillingResult = result(BillingClient.BillingResponseCode.DEVELOPER_ERROR, "SKU type can't be empty.")

    @JvmField
    val m: BillingResult = result(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED, "Service connection is disconnected.")

    private fun result(code: Int, message: String) =
        BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build()
}
