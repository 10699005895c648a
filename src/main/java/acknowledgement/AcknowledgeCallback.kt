package acknowledgement

import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import logging.Log
import logging.Logger2

/**
 * Gets the billing client's answer to an acknowledgement; a refused one is only logged, the
 * purchase was handed on already.
 */
class AcknowledgeCallback private constructor() : AcknowledgePurchaseResponseListener {

    override fun onAcknowledgePurchaseResponse(result: BillingResult) {
        if (result.responseCode != BillingClient.BillingResponseCode.OK && Logger2.isLoggable(Log.Level.Error)) {
            Logger2.log(Log.Level.Error, "FirebaseManager", "Acknowledge: ${result.responseCode} - ${result.debugMessage}", null)
        }
    }

    companion object {
        @JvmField
        val INSTANCE = AcknowledgeCallback()
    }
}
