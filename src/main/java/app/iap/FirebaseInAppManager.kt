/*
 * Tracks Google Play purchases of one product, stores the purchase data and signature, and checks
 * them with a remote server to set a shared unlock status. PurchaseHelper callbacks arrive in
 * onPurchasesListed and onPurchaseResult, which run on the main dispatcher through this class's
 * own scope and pass matching purchases to processPurchase. processPurchase fills purchaseData,
 * signature and store, writes status into FirebaseManager and PreferencesManager, and may start
 * checkKey. checkKey posts an encrypted payload from buildJsonPayload and updates status from the
 * decrypted reply. checkKey returns at once unless processPurchase has first set purchaseData and
 * store.
 */
package app.iap

import android.text.format.DateUtils
import android.widget.Toast
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import okhttp3.Request
import org.json.JSONException
import org.json.JSONObject
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.CoroutineContext
import tv.zenriro.plugin.assistant.integration.R
import app.assistant.integration.AppServices
import app.assistant.integration.PreferencesManager
import crypto.decrypt
import logging.Logger.LogLevel
import logging.Logger2
import utils.TimeUtils

/**
 * Serves as both the billing callback and its own CoroutineScope, so every bare launch here runs
 * in scope.
 */
class FirebaseInAppManager : PurchaseHelper.PurchaseCallback, CoroutineScope {
    /**
     * Main dispatcher lets launched blocks call Toast.makeText directly; SupervisorJob keeps one
     * failing child from cancelling its siblings.
     */
    private val scope = Dispatchers.Main + SupervisorJob()
    /**
     * Raised at the start of checkKey and lowered on every exit path, so an overlapping call
     * returns without work.
     */
    internal val checkInProgress = AtomicBoolean(false)

    override val coroutineContext: CoroutineContext
        get() = scope

    /**
     * Created by initializeBillingHelper on first use and reused afterwards.
     */
    var billingHelper: PurchaseHelper? = null
    /**
     * purchaseData, signature and store are set together by processPurchase from a purchase and
     * cleared together when it gets null; checkKey and buildJsonPayload read them.
     */
    var purchaseData: String? = null
    var signature: String? = null
    var store: String? = null

    /**
     * Processes every listed purchase whose first product id equals the decrypted id. If none
     * matches but FirebaseManager still reports unlocked with keyType 22, it marks
     * restoredLicense, which makes checkKey apply a 3-day expiry.
     */
    override fun onPurchasesListed(purchaseList: MutableList<Purchase>) {
        launch {
            var licenseFound = false
            purchaseList.forEach { purchase ->
                val productId = purchase.products.first()
                val premiumTourId = decrypt("10373FA18D9DFF197D6C2B0F820549D00FCF46A08F6F7A178DB2AD4BD96C27584D4C4A3FCB3E24DF8D9376C8DD932781")
                if (productId == premiumTourId) {
                    processPurchase(purchase)
                    licenseFound = true
                    // A matching purchase always clears restoredLicense, even when an earlier pass
                    // had set it.
                    PreferencesManager.restoredLicense = false
                }
            }
            if (!licenseFound) {
                // keyType 22 is what processPurchase writes for every non-null purchase, so this
                // branch is reached only when a purchase was processed before but none is listed
                // now.
                if (FirebaseManager.isUnlocked() && PreferencesManager.keyType == 22) {
                    PreferencesManager.restoredLicense = true
                }
            }
        }
    }

    /**
     * First logs an analytics event for cancel or error codes, then shows a toast picked by the
     * code for non-OK results, or handles only the first purchase on OK.
     */
    override fun onPurchaseResult(responseCode: Int, purchases: MutableList<Purchase>) {
        launch {
            when (responseCode) {
                BillingClient.BillingResponseCode.USER_CANCELED -> {
                    AppServices.tracker.log("purchase", "user_cancelled", responseCode.toString(), null)
                }

                // OK has its own empty branch so it does not fall into else and get logged as
                // result_error.
                BillingClient.BillingResponseCode.OK -> {}

                else -> {
                    AppServices.tracker.log("purchase", "result_error", responseCode.toString(), null)
                }
            }
            if (responseCode != BillingClient.BillingResponseCode.OK) {
                if (Logger2.isLoggable(LogLevel.Error)) {
                    Logger2.log(LogLevel.Error, "FirebaseManager", "Error IAB: $responseCode / $purchases", null)
                }
                when (responseCode) {
                    BillingClient.BillingResponseCode.USER_CANCELED -> {
                        // Do nothing
                    }

                    BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE, BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> {
                        // Reuses initializeBillingHelper, which reconnects the existing helper
                        // instead of building a new one.
                        initializeBillingHelper()
                        Toast.makeText(AppServices.appContext, R.string.str_billing_initializing, Toast.LENGTH_LONG).show()
                    }

                    BillingClient.BillingResponseCode.BILLING_UNAVAILABLE -> {
                        Toast.makeText(AppServices.appContext, R.string.str_billing_not_available, Toast.LENGTH_LONG).show()
                    }

                    BillingClient.BillingResponseCode.ERROR -> {
                        Toast.makeText(AppServices.appContext, R.string.str_billing_start_error, Toast.LENGTH_LONG).show()
                    }

                    BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                        Toast.makeText(AppServices.appContext, R.string.str_billing_already_owned, Toast.LENGTH_LONG).show()
                        // Already-owned items are re-queried with this object as callback, so
                        // ownership reaches processPurchase through onPurchasesListed.
                        billingHelper?.queryPurchases(true, this@FirebaseInAppManager)
                    }

                    else -> {
                        Toast.makeText(AppServices.appContext, R.string.str_billing_error, Toast.LENGTH_LONG).show()
                    }
                }
            } else if (purchases.isNotEmpty()) {
                // Get first purchase
                val purchase = purchases[0]

                if (Logger2.isLoggable(LogLevel.Info)) {
                    Logger2.log(LogLevel.Info, "FirebaseManager", "IAB: ${purchase.products.first()} success")
                }
                AppServices.tracker.log("purchase", "success", purchase.products.first(), null)
                val productId = purchase.products.first()
                val premiumTourId = decrypt("10373FA18D9DFF197D6C2B0F820549D00FCF46A08F6F7A178DB2AD4BD96C27584D4C4A3FCB3E24DF8D9376C8DD932781")
                if (productId == premiumTourId) {
                    // The toast waits for processPurchase to finish. Trial handling runs only if
                    // unlockCode is 42 afterwards, which processPurchase itself sets only for a
                    // dotted token with an order id of at least 16 characters; other paths set 69
                    // or leave the old value.
                    launch {
                        processPurchase(purchase)
                        if (PreferencesManager.trialEnded) {
                            if (FirebaseManager.unlockCode == 42L) {
                                AppServices.tracker.log("trial", "purchase", PreferencesManager.trialEnded.toString(), null)
                                FirebaseManager.trialManager.handle(purchase)
                            }
                        }
                        // Shown whichever branch processPurchase took, including the ones that set
                        // status 69.
                        Toast.makeText(AppServices.appContext, R.string.str_billing_unlocker_success, Toast.LENGTH_LONG).show()
                    }
                }
            }
        }
    }

    /**
     * Returns early, in order, on: missing data; any accepted check within 15 minutes; status 42
     * with restoredLicense and last success over 3 days old (downgraded to 69 with no network
     * call); status 42 with success within 6 days. Example: status 42, last success 4 days ago,
     * restoredLicense true gives 69; with restoredLicense false it returns unchanged.
     */
    suspend fun checkKey() {
        if (checkInProgress.get()) {
            return
        }
        checkInProgress.set(true)
        try {
            if (purchaseData == null || store == null) {
                checkInProgress.set(false)
                return
            }
            val now = System.currentTimeMillis()
            val lastKeyCheck = PreferencesManager.lastKeyCheck()

            // lastKeyCheck is written only after a non-empty result is accepted, so failed
            // requests do not start this 15-minute wait.
            if (TimeUtils.isRecent(lastKeyCheck, 15 * DateUtils.MINUTE_IN_MILLIS)) {
                checkInProgress.set(false)
                return
            }

            val actualState = PreferencesManager.keyStatus
            if (actualState == 42L && PreferencesManager.restoredLicense) {
                if (TimeUtils.isExpired(PreferencesManager.lastSuccessKeyCheck(), 3 * DateUtils.DAY_IN_MILLIS)) {
                    PreferencesManager.keyStatus = 69
                    FirebaseManager.unlockCode = 69
                    PreferencesManager.keyType = -1
                    checkInProgress.set(false)
                    return
                }
            }
            if (actualState == 42L) {
                if (TimeUtils.isRecent(PreferencesManager.lastSuccessKeyCheck(), 6 * DateUtils.DAY_IN_MILLIS)) {
                    checkInProgress.set(false)
                    return
                }
            }
            if (TimeUtils.isRecent(PreferencesManager.lastSuccessKeyCheck(), DateUtils.DAY_IN_MILLIS) && actualState == 42L) {
                checkInProgress.set(false)
                return
            }
            // The AES-encrypted payload is appended to the request URL, and the same params string
            // is later hashed to match the reply.
            val params = FirebaseManager.encryptAes(decrypt("A7F6A5CC04559DF06A39CEE20B1C4B788C33203ACAB27130005CF94C177F61A4"), buildJsonPayload())

            var encodedResult: String? = null
            try {
                val request = Request.Builder()
                request.url(decrypt("C35ECD3423B3B8E9BFD6383CA74D984E997F062F0B80FFF055345D53BFD348F29E8C1953680F458CE08353967EB2CDD7") + params)
                request.header("Connection", "Close")
                // A non-success response or a null body leaves encodedResult null, and only the
                // status code is logged.
                val response = AppServices.httpClient.newCall(request.build()).execute()
                val body = if (response.isSuccessful) response.body else null
                if (body != null) {
                    encodedResult = body.string()
                    response.close()
                } else {
                    if (Logger2.isLoggable(LogLevel.Debug)) {
                        Logger2.log(LogLevel.Debug, "FirebaseManager", "Message: ${response.code}", null)
                    }
                }
            } catch (e: Exception) {
                if (Logger2.isLoggable(LogLevel.Debug)) {
                    Logger2.log(LogLevel.Debug, "FirebaseManager", "Message: ${e.javaClass.simpleName}", null)
                }
            }

            var result: String? = null
            try {
                // The reply is RSA-decrypted with a decrypted key; encodedResult is passed even
                // when null. A null result is reported as Z Error, and an exception thrown here is
                // reported as Q Error.
                val decoded = FirebaseManager.decryptRsa(decrypt("4B6BC13C07501A4565039D3F74BC18B03294C232E8EC8275365B2F2D64BE4CADE1775AABCF3B1CF31930F5108D99796C24690147B57A6070B5531C60DCD612BFADB874C9CFD5D835BBC627A887D88A693B46568B123594CD60D6992CEE48B02F1FE84209E9D854DCF72A14AD7654A87D7F881C53EEFFD0064B411DF5DA44D1A8B24BEE837CA51B13FAED69019375F076E4AB0FD922307CFB67D37D9DD60AFE4720D36B5D41F309F042A0D67D11358782BCE37A5E1D2204CD3822AD7F124A53DD06918E60EC7EAE193E6575B44D26F2EF14A634E9C499C3E399EC74166028A72638C4B5C28F46C5F94678894324714DB2259BC1EAC5F35DCBEA7ECD427D7D58268A5F7C922D8E1B91023CA375D114BBFE30C030E8364C0066B0C56304CCD49949BF0498FDC774290878AA6F2F812C966AD387B342D4D9E727AABC86EA31A678D6FD538C9BF586CD341B6EDDA04081D998D20521AC15F421C4F420A912CA2F085E09AC04E10BF1931828B857A9CF148257F3B3B7BDAF6FCCABDC4C4797DB73A67A4C4546BB50821CDCB346A63ACD2B7678"), encodedResult)
                if (decoded == null) {
                    AppServices.tracker.report("Z Error", PreferencesManager.keyType.toString())
                    if (Logger2.isLoggable(LogLevel.Error)) {
                        Logger2.log(LogLevel.Error, "FirebaseManager", "No result", null)
                    }
                } else {
                    try {
                        val json = JSONObject(decoded)
                        // The reply must carry both result and hash, and the hash must equal
                        // TimeUtils.hash(params) ignoring case, tying it to this request;
                        // otherwise result stays null.
                        if (!json.has("result") || !json.has("hash")) {
                            if (Logger2.isLoggable(LogLevel.Error)) {
                                Logger2.log(LogLevel.Error, "FirebaseManager", "Wrong data", null)
                            }
                        } else if (!json.getString("hash").equals(TimeUtils.hash(params), ignoreCase = true)) {
                            AppServices.tracker.report("H Error", PreferencesManager.keyType.toString())
                            if (Logger2.isLoggable(LogLevel.Error)) {
                                Logger2.log(LogLevel.Error, "FirebaseManager", "Wrong data comparison", null)
                            }
                        } else {
                            result = json.getString("result")
                            if (json.has("realResult")) {
                                // When realResult is present it is reported alongside result.
                                AppServices.tracker.report(result + " / " + json.getString("realResult"), PreferencesManager.keyType.toString())
                            } else {
                                AppServices.tracker.report(result, PreferencesManager.keyType.toString())
                            }
                        }
                    } catch (e: Exception) {
                        if (Logger2.isLoggable(LogLevel.Error)) {
                            Logger2.log(LogLevel.Error, "FirebaseManager", "Parsing error", null)
                        }
                    }
                }
            } catch (e: Exception) {
                AppServices.tracker.report("Q Error", PreferencesManager.keyType.toString())
                if (Logger2.isLoggable(LogLevel.Error)) {
                    Logger2.log(LogLevel.Error, "FirebaseManager", "Error connecting", null)
                }
            }

            // Null or empty result ends the check without touching lastKeyCheck or any status.
            if (result.isNullOrEmpty()) {
                if (Logger2.isLoggable(LogLevel.Error)) {
                    Logger2.log(LogLevel.Error, "FirebaseManager", "No result", null)
                }
                checkInProgress.set(false)
                return
            }
            // Recorded for any non-empty accepted result, including unrecognized ones, so those
            // also start the 15-minute wait.
            PreferencesManager.lastKeyCheck(now)
            var keyStatus = -1
            // This result value leaves all status untouched and only reports S Error.
            if (result == decrypt("9576C4F730B98C36207ED476551BCAD7")) {
                if (Logger2.isLoggable(LogLevel.Error)) {
                    Logger2.log(LogLevel.Error, "FirebaseManager", "S Error", null)
                }
                AppServices.tracker.report("S Error", PreferencesManager.keyType.toString())
                checkInProgress.set(false)
                return
            }
            // Two result values map to 42, two others to 69; anything else keeps keyStatus at -1.
            if (result == decrypt("7E8B4BCC3E4AFE1BFC1940858B81B79C")) {
                keyStatus = 42
            } else if (result == decrypt("B0FB91EF34A36E20A9E2F9E1C2C0A515") || result == decrypt("E2937AAFD139EA9142383D855F75BDE6")) {
                keyStatus = 69
            } else {
                if (Logger2.isLoggable(LogLevel.Debug)) {
                    Logger2.log(LogLevel.Debug, "FirebaseManager", "U done", null)
                }
            }
            // An unrecognized result changes status only when the last success is over 21 days
            // old, then sets 69; a recognized one stores the status, stamps lastSuccessKeyCheck
            // and updates unlockCode.
            if (keyStatus != 42 && keyStatus != 69) {
                if (TimeUtils.isExpired(PreferencesManager.lastSuccessKeyCheck(), 21 * DateUtils.DAY_IN_MILLIS)) {
                    PreferencesManager.keyStatus = 69
                    FirebaseManager.unlockCode = 69
                    if (Logger2.isLoggable(LogLevel.Error)) {
                        Logger2.log(LogLevel.Error, "FirebaseManager", "G P E", null)
                    }
                }
            } else {
                PreferencesManager.keyStatus = keyStatus.toLong()
                PreferencesManager.lastSuccessKeyCheck(now)
                FirebaseManager.unlockCode = keyStatus.toLong()
            }
        } catch (e: Exception) {
            if (Logger2.isLoggable(LogLevel.Error)) {
                Logger2.log(LogLevel.Error, "FirebaseManager", "Error", e)
            }
        }
        checkInProgress.set(false)
    }

    /**
     * Builds JSON with store, sign and iabData, where purchaseData is parsed as a nested object.
     * Null purchaseData becomes an empty string, which JSONObject rejects with JSONException, so
     * the method returns null; a null signature drops the sign key, since org.json removes a key
     * on a null put.
     */
    fun buildJsonPayload(): String? {
        try {
            val requestBody = JSONObject()
            requestBody.put("store", store)
            requestBody.put("sign", signature)
            requestBody.put("iabData", JSONObject(purchaseData ?: ""))
            return requestBody.toString()
        } catch (e: JSONException) {
            if (Logger2.isLoggable(LogLevel.Error)) {
                Logger2.log(LogLevel.Error, "FirebaseManager", "Failed to generate JSON", e)
            }
        }
        return null
    }

    /**
     * Runs on IO. An existing helper is only reconnected when disconnected, with a
     * ReconnectCoroutine wrapping it; otherwise a PurchaseHelper is built from
     * FirebaseManager.context, this callback and a decrypted key string.
     */
    fun initializeBillingHelper() {
        launch(Dispatchers.IO) {
            val helper = billingHelper
            if (helper != null) {
                if (!helper.connected) {
                    helper.connect(ReconnectCoroutine(helper))
                }
                return@launch
            }
            val ac = FirebaseManager.context
            val obfuscatedKey = decrypt("4B6BC13C07501A4565039D3F74BC18B03294C232E8EC8275365B2F2D64BE4CADFE2DD106D99A5ADD0CCB0E0B27C1BF415C7BC8C4E0800A6F059290858E1DB4E45281F65D036F6033C84B184D6A27DE506041C52A79D044CED53EEA523608898979F06748700DB537210435069F9A4339BFAEB805D0560576A38B3093B986480BD0F7BA70CC12C5EDCFE500FCE3676B4EB7EAEDD50F99A6755407C2BC599BEFC8BD5786F37412A2238BE1754B1BBA07EFD7286CC8BB620359137AB243E2C73AD34F462926CC4CF83477F82FCFB27B8E7BF493FF74B13B4B980D31EA3149257ECCCBDDA4502F7C73C8A7D6313F1CFC2EC381C440EADA7AA6F4139B20B3B7953C9AFCD61AAAC451BCB80D7DF7C988E5C94E40BB1CAFDA81A8FC924A3F5FB470676F8271F4FCEE65494B39566D200EC1848739FCDAD566718190393C6B49391FC7BA6C078FA5207494317EAD3450FB4A2C021441FEC3EACC97272A4272A65DB7DC03C48572B86A30D6144FBDB3B89CFCF33D578C6FC54C77BC97ACABD7BE15CF292DC4DD12B7766D8F6674B4464BC5C5F897")
            billingHelper = PurchaseHelper(ac, this@FirebaseInAppManager, obfuscatedKey)
        }
    }

    /**
     * False while no helper exists as well as when the helper is not ready.
     */
    fun isBillingReady(): Boolean {
        return billingHelper?.ready == true
    }

    /**
     * For a purchase, stores its data, then sets status from purchaseState and token shape; for
     * null, clears the data and status unless a trial is running and unlocked. Example: state 0, a
     * token containing a dot and an 18-character order id give 42 and start checkKey; a null order
     * id counts as length 0, giving 69.
     */
    internal suspend fun processPurchase(purchase: Purchase?) {
        if (purchase != null) {
            val purchaseItem: JSONObject = try {
                JSONObject(purchase.originalJson)
            } catch (e: Exception) {
                // Unparsable JSON becomes an empty object, so purchaseState defaults to 0 and the
                // token checks below decide.
                JSONObject()
            }
            val state = purchaseItem.optInt("purchaseState", 0)
            if (state != 0) {
                if (Logger2.isLoggable(LogLevel.Error)) {
                    Logger2.log(LogLevel.Error, "FirebaseManager", "Network status update: $state", null)
                }
            }
            // Data is stored before the state checks, so checkKey can still send it when this
            // purchase gets status 69.
            purchaseData = purchase.originalJson
            signature = purchase.signature
            store = "com.google.play"
            if (state != 0) {
                AppServices.tracker.log("settings", "network", "0", null)
                FirebaseManager.unlockCode = 69
                PreferencesManager.keyStatus = 69
                PreferencesManager.keyType = 22
            } else {
                if (purchase.purchaseToken.contains(".")) {
                    if ((purchase.orderId?.length ?: 0) < 16) {
                        if (Logger2.isLoggable(LogLevel.Error)) {
                            Logger2.log(LogLevel.Error, "FirebaseManager", "NETWORK error", null)
                        }
                        AppServices.tracker.log("settings", "network", "-2", null)
                        FirebaseManager.unlockCode = 69
                        PreferencesManager.keyStatus = 69
                        PreferencesManager.keyType = 22
                    } else {
                        FirebaseManager.unlockCode = 42
                        PreferencesManager.keyStatus = 42
                        PreferencesManager.restoredLicense = false
                        PreferencesManager.keyType = 22
                        // checkKey passes its first guard here, since purchaseData and store were
                        // set just above.
                        TimeUtils.safeLaunch(FirebaseManager) {
                            checkKey()
                        }
                    }
                } else if (purchase.purchaseToken.isEmpty()) {
                    if (Logger2.isLoggable(LogLevel.Error)) {
                        Logger2.log(LogLevel.Error, "FirebaseManager", "IP error", null)
                    }
                    PreferencesManager.keyType = 22
                    TimeUtils.safeLaunch(FirebaseManager) {
                        checkKey()
                    }
                } else {
                    AppServices.tracker.log("settings", "network", "-1", null)
                    if (Logger2.isLoggable(LogLevel.Error)) {
                        Logger2.log(LogLevel.Error, "FirebaseManager", "DNS error", null)
                    }
                    FirebaseManager.unlockCode = 69
                    PreferencesManager.keyStatus = 69
                    PreferencesManager.keyType = 22
                }
            }
        } else {
            // An active, unlocked trial keeps all stored data and status, even with no purchase.
            if (PreferencesManager.trialStarted && !PreferencesManager.trialEnded && FirebaseManager.unlockCode == 42L) {
                return
            }
            purchaseData = null
            signature = null
            store = null
            FirebaseManager.unlockCode = -1
            PreferencesManager.keyStatus = -1
            // Backdate the last successful check past the six-day window
            if (TimeUtils.isRecent(PreferencesManager.lastSuccessKeyCheck(), 6 * DateUtils.DAY_IN_MILLIS)) {
                // Example: a success stamped 2 days ago becomes 6 days 30 minutes ago, so
                // checkKey's 6-day skip no longer applies.
                PreferencesManager.lastSuccessKeyCheck(System.currentTimeMillis() - 6 * DateUtils.DAY_IN_MILLIS - 30 * DateUtils.MINUTE_IN_MILLIS)
            }
        }
    }
}
