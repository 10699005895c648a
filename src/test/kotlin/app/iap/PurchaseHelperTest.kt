package app.iap

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.util.Base64
import app.assistant.integration.AppServices
import com.android.billingclient.api.*
import java.security.KeyPairGenerator
import java.security.PrivateKey
import java.security.Signature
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
    private val keys = KeyPairGenerator.getInstance("RSA").genKeyPair()
    private val listed = mutableListOf<List<Purchase>>()
    private val helper = PurchaseHelper(app, object : PurchaseHelper.PurchaseCallback {
        override fun onPurchaseResult(status: Int, purchases: MutableList<Purchase>) { listed += purchases }
        override fun onPurchasesListed(purchases: MutableList<Purchase>) {}
    }, Base64.encodeToString(keys.public.encoded, Base64.NO_WRAP))

    private fun purchase(token: String, fields: String, key: PrivateKey = keys.private): Purchase {
        val json = """{"purchaseToken":"$token",$fields}"""
        val signer = Signature.getInstance("SHA1withRSA").apply { initSign(key); update(json.toByteArray()) }
        return Purchase(json, Base64.encodeToString(signer.sign(), Base64.NO_WRAP))
    }

    /** A store that is ready and records the purchases it is asked to acknowledge. */
    private class Store : BillingClient() {
        val acknowledged = mutableListOf<String>()
        override fun isReady() = true
        override fun startConnection(l: BillingClientStateListener) = l.onBillingSetupFinished(BillingResult())
        override fun acknowledgePurchase(p: AcknowledgePurchaseParams, l: AcknowledgePurchaseResponseListener) { acknowledged += p.purchaseToken }
        override fun getConnectionState() = 2
        override fun isFeatureSupported(f: String) = TODO()
        override fun launchBillingFlow(a: Activity, p: BillingFlowParams) = TODO()
        override fun showAlternativeBillingOnlyInformationDialog(a: Activity, l: AlternativeBillingOnlyInformationDialogListener) = TODO()
        override fun showExternalOfferInformationDialog(a: Activity, l: ExternalOfferInformationDialogListener) = TODO()
        override fun showInAppMessages(a: Activity, p: InAppMessageParams, l: InAppMessageResponseListener) = TODO()
        override fun consumeAsync(p: ConsumeParams, l: ConsumeResponseListener) = TODO()
        override fun createAlternativeBillingOnlyReportingDetailsAsync(l: AlternativeBillingOnlyReportingDetailsListener) = TODO()
        override fun createExternalOfferReportingDetailsAsync(l: ExternalOfferReportingDetailsListener) = TODO()
        override fun endConnection() = TODO()
        override fun getBillingConfigAsync(p: GetBillingConfigParams, l: BillingConfigResponseListener) = TODO()
        override fun isAlternativeBillingOnlyAvailableAsync(l: AlternativeBillingOnlyAvailabilityListener) = TODO()
        override fun isExternalOfferAvailableAsync(l: ExternalOfferAvailabilityListener) = TODO()
        override fun queryProductDetailsAsync(p: QueryProductDetailsParams, l: ProductDetailsResponseListener) = TODO()
        override fun queryPurchaseHistoryAsync(p: QueryPurchaseHistoryParams, l: PurchaseHistoryResponseListener) = TODO()
        override fun queryPurchaseHistoryAsync(t: String, l: PurchaseHistoryResponseListener) = TODO()
        override fun queryPurchasesAsync(p: QueryPurchasesParams, l: PurchasesResponseListener) = TODO()
        override fun queryPurchasesAsync(t: String, l: PurchasesResponseListener) = TODO()
        override fun querySkuDetailsAsync(p: SkuDetailsParams, l: SkuDetailsResponseListener) = TODO()
    }

    /** Only purchases signed with the key and not pending pass; the unacknowledged one is acknowledged. */
    @Test
    fun purchasesAreVerifiedAndAcknowledged() {
        val store = Store()
        PurchaseHelper::class.java.getDeclaredField("billingClient").apply { isAccessible = true }.set(helper, store)
        val good = purchase("good", """"acknowledged":false""")
        val forged = purchase("forged", """"acknowledged":false""", KeyPairGenerator.getInstance("RSA").genKeyPair().private)
        val pending = purchase("pending", """"purchaseState":4""")
        val owned = purchase("owned", """"acknowledged":true""")
        helper.onPurchasesUpdated(BillingResult(), mutableListOf(forged, pending, good, owned))
        repeat(200) { if (listed.isEmpty() || store.acknowledged.isEmpty()) Thread.sleep(10) }
        assertEquals(listOf(listOf(good, owned)), listed)
        assertEquals(listOf("good"), store.acknowledged)
    }

    /** Without a store the history is empty: the restore reports that there is no licence. */
    @Test
    fun restoreWithoutPurchasesShowsNoLicence() {
        helper.queryPurchases(false, FirebaseManager.getInAppManager())
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(app.getString(R.string.str_license_restore_none), ShadowToast.getTextOfLatestToast())
    }
}
