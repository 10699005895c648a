/*
 * Asks the billing client for details of one SKU and hands the answer to a SkuDetailsListener
 * built from the helper and the activity; LaunchPurchaseFlowCoroutine wraps that call as a suspend
 * block for runWhenConnected. The client is cast to c_2 and checked with c() first, and problems
 * are reported through the same listener with a null list, except a missing type or an empty SKU,
 * which throw.
 */
package app.iap

import android.app.Activity
import android.text.TextUtils
import com.android.billingclient.api.SkuDetailsParams
import i2.c
import i2.c_2
import i2.q_2
import skudetails.SkuDetailsListener

fun PurchaseHelper.launchPurchaseFlow(skuId: String, skuType: String?, activity: Activity) {
    val client = billingClient
    val skuList = ArrayList(arrayListOf(skuId))
    // A null type throws here before any client check; an empty type passes this line and is
    // reported as q_2.f below.
    val type = skuType ?: throw IllegalArgumentException("SKU type must be set")
    val detailsListener = SkuDetailsListener(this, activity)
    val clientImpl = client as c_2
    if (!clientImpl.c()) {
        detailsListener.onSkuDetailsResponse(q_2.m, null)
    } else if (TextUtils.isEmpty(type)) {
        r3.a_2.f("BillingClient", "Please fix the input params. SKU type can't be empty.")
        detailsListener.onSkuDetailsResponse(q_2.f, null)
    } else {
        val products = ArrayList<String>()
        for (sku in skuList) {
            val productHolder = a0.d_2(6)
            productHolder.b = sku
            if (TextUtils.isEmpty(sku)) {
                throw IllegalArgumentException("SKU must be set.")
            }
            products.add(productHolder.b as String)
        }
        @Suppress("DEPRECATION")
        clientImpl.querySkuDetailsAsync(SkuDetailsParams.newBuilder().setSkusList(products).setType(type).build(), detailsListener)
    }
}

/**
 * The purchase flow as the block runWhenConnected runs once billing is connected.
 */
class LaunchPurchaseFlowCoroutine(
    private val helper: PurchaseHelper,
    private val skuId: String,
    private val skuType: String?,
    private val activity: Activity,
) : suspend () -> Unit {
    override suspend fun invoke() = helper.launchPurchaseFlow(skuId, skuType, activity)
}
