package skudetails

import android.app.Activity
import app.iap.PurchaseHelper
import app.iap.TitleSelector
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsResponseListener
import logging.Log
import logging.Logger2

/**
 * Goes on with the purchase flow once the SKU details are known: the first SKU is bought from the
 * activity, and the outcome comes back to the helper as a purchases update. A failed lookup or
 * flow goes to the helper's listener as a purchase result with no purchase.
 */
class SkuDetailsListener(private val helper: PurchaseHelper, private val activity: Activity) : SkuDetailsResponseListener {

    override fun onSkuDetailsResponse(result: BillingResult, details: MutableList<SkuDetails>?) {
        val skuDetails = details?.firstOrNull()
        if (!helper.isResponseOk(result) || skuDetails == null) {
            helper.listener.onPurchaseResult(result.responseCode, mutableListOf())
            return
        }
        if (Logger2.isLoggable(Log.Level.Debug)) {
            Logger2.log(Log.Level.Debug, "FirebaseManager", "Details: ${details.joinToString(transform = TitleSelector)}", null)
        }
        val flow = helper.billingClient.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build())
        if (!helper.isResponseOk(flow)) {
            helper.listener.onPurchaseResult(flow.responseCode, mutableListOf())
        }
    }
}
