/*
 * Feeds PurchaseHelper's billing callbacks by hand, with no store present. Results reach the test
 * through the PurchaseCallback object, which records each list onPurchaseResult gets and ignores
 * listed purchases; the application also becomes AppServices' context as the fields are set up.
 */
package app.iap

import android.app.Application
import android.os.Looper
import app.assistant.integration.AppServices
import com.android.billingclient.api.*
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import tv.zenriro.plugin.assistant.integration.R

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PurchaseHelperTest {
    private val app = RuntimeEnvironment.getApplication().also { AppServices.applicationContext = it }
    private val listed = mutableListOf<List<Purchase>>()
    private val helper = PurchaseHelper(app, object : PurchaseHelper.PurchaseCallback {
        override fun onPurchaseResult(status: Int, purchases: MutableList<Purchase>) { listed += purchases }
        override fun onPurchasesListed(purchases: MutableList<Purchase>) {}
    }, "")

    /** A purchase whose signature can't be verified is not handed on: the listener gets an empty list. */
    @Test
    fun unverifiedPurchasesAreRefused() {
        val purchase = Purchase("""{"purchaseToken":"t","acknowledged":false}""", "c2lnbmF0dXJl")
        // The helper is called the way the billing library would call it, with a default
        // BillingResult and the one purchase.
        helper.onPurchasesUpdated(BillingResult(), mutableListOf(purchase))
        // The result arrives off the test thread: poll up to 200 times at 10 ms, about 2 s.
        repeat(200) { if (listed.isEmpty()) Thread.sleep(10) }
        // Exactly one callback, carrying an empty list.
        assertEquals(listOf(emptyList<Purchase>()), listed)
    }

    /** Without a store the history is empty: the restore reports that there is no licence. */
    @Test
    fun restoreWithoutPurchasesShowsNoLicence() {
        // Idling the main looper lets the toast posted by the query be shown before it is read.
        helper.queryPurchases(false, FirebaseManager.getInAppManager())
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(app.getString(R.string.str_license_restore_none), ShadowToast.getTextOfLatestToast())
    }
}
