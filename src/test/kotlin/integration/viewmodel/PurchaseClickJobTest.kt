/*
 * Checks the purchase flow's toasts when no store is present: purchaseClick on a plain activity,
 * then FirebaseManager's in-app manager fed billing response codes by hand. toast idles the main
 * looper before reading the latest toast, so toasts posted to the main thread are seen.
 */
package integration.viewmodel

import android.app.Activity
import android.app.Application
import android.os.Looper
import app.assistant.integration.AppServices
import app.iap.FirebaseManager
import com.android.billingclient.api.BillingClient.BillingResponseCode
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import tv.zenriro.plugin.assistant.integration.R

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PurchaseClickJobTest {
    private val app = RuntimeEnvironment.getApplication().also { AppServices.applicationContext = it }

    private fun toast(): String? {
        shadowOf(Looper.getMainLooper()).idle()
        return ShadowToast.getTextOfLatestToast()?.toString()
    }

    /** Without a store the billing helper never gets ready: the purchase asks to try again. */
    @Test
    fun purchaseWithoutStoreShowsBillingToasts() {
        // runBlocking waits for the suspending purchaseClick; a plain Activity is enough for it.
        runBlocking { purchaseClick(Robolectric.buildActivity(Activity::class.java).setup().get()) }
        assertEquals(app.getString(R.string.str_billing_initializing), toast())
        val manager = FirebaseManager.getInAppManager()
        // Each failing response code must raise its own toast, checked one after the other.
        manager.onPurchaseResult(BillingResponseCode.BILLING_UNAVAILABLE, mutableListOf())
        assertEquals(app.getString(R.string.str_billing_not_available), toast())
        manager.onPurchaseResult(BillingResponseCode.ERROR, mutableListOf())
        assertEquals(app.getString(R.string.str_billing_start_error), toast())
    }
}
