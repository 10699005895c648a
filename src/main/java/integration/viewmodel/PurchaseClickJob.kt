/*
 * Starts an in-app purchase from a click. After tracking the click it needs an Activity from the
 * context. If billing is ready, it decodes the product id and gives a LaunchPurchaseFlowCoroutine
 * to the billing helper to run once connected. Failures are tracked as purchase errors, and both
 * the not-ready path and the exception path reinitialize the billing helper and show a
 * billing-initializing toast.
 */
package integration.viewmodel

import android.content.Context
import android.widget.Toast
import app.assistant.integration.AppServices
import app.iap.FirebaseManager
import app.iap.LaunchPurchaseFlowCoroutine
import crypto.decrypt
import logging.Log
import logging.Logger2
import tv.zenriro.plugin.assistant.integration.R
import ui.findActivity

suspend fun purchaseClick(context: Context) {
    AppServices.tracker.trackEvent("click_button", "main", "start_purchase", null)

    // Without an Activity the click is still tracked, but nothing else happens.
    val activity = context.findActivity() ?: return

    val manager = FirebaseManager.getInAppManager()
    if (manager.isBillingReady()) {
        try {
            // The product is decoded only here, so that a decoding failure takes the catch below.
            val productId = "10373FA18D9DFF197D6C2B0F820549D00FCF46A08F6F7A178DB2AD4BD96C27584D4C4A3FCB3E24DF8D9376C8DD932781".decrypt()
            val billingHelper = manager.billingHelper
            // A null helper is only tracked; unlike the other failures, it neither reinitializes
            // billing nor shows a toast.
            if (billingHelper == null) {
                AppServices.tracker.trackEvent("purchase", "error", "null_helper", null)
            } else {
                billingHelper.runWhenConnected(LaunchPurchaseFlowCoroutine(
                    billingHelper, productId, "inapp",
                    activity,
                ))
            }
        } catch (e: Exception) {
            val level = Log.Level.Error
            if (Logger2.isLoggable(level)) {
                Logger2.log(level, "FirebaseManager", "Error starting", e)
            }
            // A null message is concatenated as text, so the label becomes "e:null".
            AppServices.tracker.trackEvent("purchase", "error", "e:" + e.message, null)
            manager.initializeBillingHelper()
            Toast.makeText(
                AppServices.applicationContext,
                R.string.str_billing_initializing,
                Toast.LENGTH_LONG
            ).show()
        }
    } else {
        AppServices.tracker.trackEvent("purchase", "error", "not_ready", null)
        manager.initializeBillingHelper()
        Toast.makeText(
            AppServices.applicationContext,
            R.string.str_billing_initializing,
            Toast.LENGTH_LONG
        ).show()
    }
}
