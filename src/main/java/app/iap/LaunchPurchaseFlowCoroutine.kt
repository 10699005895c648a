package app.iap

import android.app.Activity
import android.text.TextUtils
import i2.c_2
import i2.n_2
import i2.q_2
import i2.s_2
import i2.u_2
import skudetails.SkuDetailsListener

/**
 * Looks up details for the single skuId, and SkuDetailsListener continues the flow with the
 * activity. A null skuType throws before the client is checked. An empty type reports q_2.f, and a
 * client that is not ready reports q_2.m, both with a null list.
 */
fun PurchaseHelper.launchPurchaseFlow(skuId: String, skuType: String?, activity: Activity) {
    val client = billingClient
    val skuList = ArrayList(arrayListOf(skuId))
    val type = skuType ?: throw IllegalArgumentException("SKU type must be set")
    val detailsListener = SkuDetailsListener(this, activity)
    val clientImpl = client as c_2
    if (!clientImpl.c()) {
        detailsListener.b(q_2.m, null)
    } else if (TextUtils.isEmpty(type)) {
        r3.a_2.f("BillingClient", "Please fix the input params. SKU type can't be empty.")
        detailsListener.b(q_2.f, null)
    } else {
        val products = ArrayList<s_2>()
        for (sku in skuList) {
            val productHolder = a0.d_2(6)
            productHolder.b = sku
            if (TextUtils.isEmpty(sku)) {
                throw IllegalArgumentException("SKU must be set.")
            }
            products.add(s_2(productHolder.b as String))
        }
        // When g returns null, the listener gets the result of f() with a null list. The request
        // timeout is 30 000 ms.
        if (clientImpl.g(u_2(clientImpl, type, products, detailsListener), 30000L, n_2(detailsListener), clientImpl.d()) == null) {
            detailsListener.b(clientImpl.f(), null)
        }
    }
}
