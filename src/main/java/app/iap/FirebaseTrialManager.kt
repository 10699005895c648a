/*
 * Runs a time-limited trial against a remote trial server and reports later purchases to a
 * separate endpoint. startTrial builds a JSON body with the trial unique id and the account, and
 * posts it through startTrialRequest on the IO dispatcher. It passes the reply through
 * FirebaseManager.decryptRsa and, on status 0, writes the end date and unlock values into
 * PreferencesManager and FirebaseManager. checkTrial later compares the clock with that stored end
 * date, so it can only pass after startTrial has stored one. handle wraps a billing Purchase and
 * sends it through purchaseRequest, and failures are logged or swallowed rather than thrown.
 */
package app.iap

import app.assistant.integration.AppServices
import app.assistant.integration.PreferencesManager
import billing.PurchaseInfo
import com.android.billingclient.api.Purchase
import crypto.decrypt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.Logger.Log
import logging.Logger2
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONException
import org.json.JSONObject
import java.util.concurrent.atomic.AtomicBoolean

internal object FirebaseTrialManager {

    // Encrypted endpoint addresses, decrypted when used
    private val trialUrl = "C9575D37B9C11161E7ACB4C31A45E6B8506459B1F2DB91A81327833D72DA7921"
    private val purchaseUrl = "418F55CC46A5AB44EF8650BA6A6A41E3A90546170132A1725AAD9C5A5048A8B63FCFC81AC8E76AEC18750B17CC9EE51A"
    // The licence server's public key, the one the key check decodes answers with
    private const val PUBLIC_KEY = "4B6BC13C07501A4565039D3F74BC18B03294C232E8EC8275365B2F2D64BE4CADE1775AABCF3B1CF31930F5108D99796C24690147B57A6070B5531C60DCD612BFADB874C9CFD5D835BBC627A887D88A693B46568B123594CD60D6992CEE48B02F1FE84209E9D854DCF72A14AD7654A87D7F881C53EEFFD0064B411DF5DA44D1A8B24BEE837CA51B13FAED69019375F076E4AB0FD922307CFB67D37D9DD60AFE4720D36B5D41F309F042A0D67D11358782BCE37A5E1D2204CD3822AD7F124A53DD06918E60EC7EAE193E6575B44D26F2EF14A634E9C499C3E399EC74166028A72638C4B5C28F46C5F94678894324714DB2259BC1EAC5F35DCBEA7ECD427D7D58268A5F7C922D8E1B91023CA375D114BBFE30C030E8364C0066B0C56304CCD49949BF0498FDC774290878AA6F2F812C966AD387B342D4D9E727AABC86EA31A678D6FD538C9BF586CD341B6EDDA04081D998D20521AC15F421C4F420A912CA2F085E09AC04E10BF1931828B857A9CF148257F3B3B7BDAF6FCCABDC4C4797DB73A67A4C4546BB50821CDCB346A63ACD2B7678"
    private val jsonMediaType = "application/json; charset=utf-8".toMediaTypeOrNull()
    /**
     * Lets checkTrial turn away overlapping calls from different coroutines, and is visible
     * outside the object.
     */
    val isChecking = AtomicBoolean(false)

    /**
     * Asks the trial server for a free trial on this device and account. The answer is read only
     * when it decodes with the licence server's public key. Returns the status TrialStatus shows
     * (0 started, 1 already used, 2 error) with the trial's end date.
     */
    internal suspend fun startTrial(account: String): Pair<Int, Long> {
        // These defaults are what startTrial returns when the request fails or the reply is null.
        // An exception after endDate is parsed returns status 2 together with that parsed date.
        var status = 2
        var endDate = -1L
        try {
            val body = JSONObject()
            body.put(decrypt("4BAF7AC79F8CD8CD5AB233AA39615220"), PreferencesManager.getTrialUniqueId())
            body.put("account", account)
            // The key string is decrypted first and then used on the raw response body. When
            // decryptRsa yields null, no preference is touched and the error status stands.
            val answer = FirebaseManager.decryptRsa(decrypt(PUBLIC_KEY), startTrialRequest(body.toString()))
            if (answer != null) {
                val json = JSONObject(answer)
                // getLong and getInt throw JSONException when a field is missing, and the catch
                // below turns that into the error status.
                endDate = json.getLong("endDate")
                status = json.getInt("status")
                // Only status 0 writes state. Status 1 still returns the server's end date to the
                // caller but leaves every preference unchanged.
                if (status == 0) {
                    PreferencesManager.trialEndDate(endDate)
                    PreferencesManager.keyType = 66
                    PreferencesManager.lastSuccessKeyCheck(System.currentTimeMillis())
                    FirebaseManager.unlockCode = 42
                    PreferencesManager.keyStatus = 42
                    PreferencesManager.trialStarted = true
                }
            }
        } catch (e: Exception) {
            if (Logger2.isLoggable(Log.Error)) {
                Logger2.log(Log.Error, "FirebaseManager", "Trial error", e)
            }
        }
        // The outcome is tracked on every call, failures included; after a network error the label
        // is "2".
        AppServices.tracker.log("trial", "start", status.toString(), null)
        return Pair(status, endDate)
    }

    /**
     * The periodic trial check: before the end date stored at the start it counts as a successful
     * check; once that date has passed, or can't be read, the trial ends and the plugin locks.
     */
    internal suspend fun checkTrial() {
        // compareAndSet admits a single caller, and a second call made while a check runs returns
        // at once without touching any state.
        if (!isChecking.compareAndSet(false, true)) return
        try {
            // With a stored end date of 1000, a clock reading of 999 records a successful check,
            // while a reading of 1000 or later takes the else branch and sets the unlock code, key
            // status and key type to -1.
            if (System.currentTimeMillis() < PreferencesManager.trialEndDate()) {
                PreferencesManager.lastSuccessKeyCheck(System.currentTimeMillis())
            } else {
                FirebaseManager.unlockCode = -1
                PreferencesManager.keyStatus = -1
                PreferencesManager.keyType = -1
                PreferencesManager.trialEnded = true
            }
        } finally {
            // Clearing the flag in finally keeps an exception inside the check from leaving it set
            // and blocking every later check.
            isChecking.set(false)
        }
    }

    /**
     * A purchase made after the trial is reported to the trial server.
     */
    internal suspend fun handle(purchase: Purchase) = purchaseRequest(PurchaseInfo(purchase))

    // Posts the trial request and returns the response body, or null on failure
    internal suspend fun startTrialRequest(json: String): String? {
        var result: String? = null
        // The blocking OkHttp execute runs on Dispatchers.IO, and result is assigned inside the
        // block and read after it returns.
        withContext(Dispatchers.IO) {
            try {
                val request = Request.Builder()
                request.url(decrypt(trialUrl))
                val requestBod: RequestBody = json.toRequestBody(jsonMediaType)
                request.post(requestBod)
                request.header("Connection", "Close")
                val response = AppServices.httpClient.newCall(request.build()).execute()
                // Only a successful status with a body sets result; other replies and exceptions
                // leave it null, which startTrial treats as an error.
                if (response.isSuccessful) {
                    val responseBody = response.body
                    if (responseBody != null) {
                        result = responseBody.string()
                        response.close()
                    }
                }
            } catch (e: Exception) { }
        }
        return result
    }

    /**
     * Builds a JSON body from the trial unique id, two constant fields and the purchase payload.
     * It passes that body through decryptRsa with its own key, posts the outcome to the purchase
     * endpoint and discards the reply.
     */
    internal suspend fun purchaseRequest(purchase: PurchaseInfo) {
        var json: String? = null
        try {
            val body = JSONObject()
            body.put(decrypt("4BAF7AC79F8CD8CD5AB233AA39615220"), PreferencesManager.getTrialUniqueId())
            body.put(
                decrypt("2A7BA7841183AC62D48F3A430A5804AA"),
                decrypt("10373FA18D9DFF197D6C2B0F820549D08F665DFB4B418847368E1CC9AE682143")
            )
            body.put(
                decrypt("7B52AFFB090F35E1DC9AD7853A33DE05"),
                decrypt("ACB41F1B121EA51AF7D0E1A2FE406E514400DDFDB44D132291DDF342C1465CFC")
            )
            body.put(decrypt("30622BE4A59FDD40B45E61B23C334ED3"), purchase.payload())
            json = body.toString()
        } catch (e: JSONException) {
            if (Logger2.isLoggable(Log.Error)) {
                Logger2.log(Log.Error, "FirebaseManager", "Failed to generate", e)
            }
        }
        val encrypted = FirebaseManager.decryptRsa(decrypt("A7F6A5CC04559DF06A39CEE20B1C4B788C33203ACAB27130005CF94C177F61A4"), json)
        // A null result from decryptRsa is sent as an empty body instead of skipping the request.
        val info = encrypted ?: ""
        try {
            val request = Request.Builder()
            request.url(decrypt(purchaseUrl))
            val requestBod: RequestBody = info.toRequestBody(jsonMediaType)
            request.post(requestBod)
            request.header("Connection", "Close")
            val response = AppServices.httpClient.newCall(request.build()).execute()
            if (response.body != null) {
                response.close()
            }
        } catch (e : Exception) { }
    }
}
