/*
 * Takes a purchase list from a history query and, unless restored is true, scans it in the
 * manager's scope for purchases whose first SKU equals a decrypted constant, setting
 * restoredLicense and processing each match, then shows a success or nothing-found toast.
 */
package app.iap

import android.widget.Toast
import app.assistant.integration.AppServices
import app.assistant.integration.PreferencesManager
import crypto.decrypt
import i2.c
import i2.g_2
import kotlinx.coroutines.launch
import tv.zenriro.plugin.assistant.integration.R

class RestoreResultHandler(private val restored: Boolean, private val manager: FirebaseInAppManager) : (Any?) -> Unit {

    override fun invoke(p1: Any?) {
        // A non-list argument throws here; the elements are only checked when used.
        val purchases = p1 as List<g_2>
        if (!restored) {
            manager.launch {
                var processed = false
                purchases.forEach {
                    // first() throws for a purchase whose c() list is empty.
                    val sku = it.c().first()
                    if (sku == "10373FA18D9DFF197D6C2B0F820549D00FCF46A08F6F7A178DB2AD4BD96C27584D4C4A3FCB3E24DF8D9376C8DD932781".decrypt()) {
                        PreferencesManager.restoredLicense = true
                        manager.processPurchase(it)
                        processed = true
                    }
                }

                if (processed) {
                    Toast.makeText(AppServices.applicationContext, R.string.str_billing_unlocker_success, Toast.LENGTH_LONG).show()
                } else {
                    Toast.makeText(AppServices.applicationContext,
                        R.string.str_license_restore_none, Toast.LENGTH_LONG)
                        .show()
                }
            }
        }
    }

}
