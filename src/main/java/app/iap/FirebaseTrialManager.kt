package app.iap

import app.assistant.integration.AppServices
import app.assistant.integration.PreferencesManager
import billing.PurchaseInfo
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

internal object FirebaseTrialManager {

    // Encrypted endpoint addresses, decrypted when used
    private val trialUrl = "C9575D37B9C11161E7ACB4C31A45E6B8506459B1F2DB91A81327833D72DA7921"
    private val purchaseUrl = "418F55CC46A5AB44EF8650BA6A6A41E3A90546170132A1725AAD9C5A5048A8B63FCFC81AC8E76AEC18750B17CC9EE51A"
    private val jsonMediaType = "application/json; charset=utf-8".toMediaTypeOrNull()

    // Posts the trial request and returns the response body, or null on failure
    internal suspend fun startTrialRequest(json: String): String? {
        // Stays null unless the call succeeds with a body; a non-2xx status or any exception,
        // network errors included, also leaves it null.
        var result: String? = null
        // execute() blocks the calling thread, so the call runs on the IO dispatcher.
        withContext(Dispatchers.IO) {
            try {
                val request = Request.Builder()
                request.url(decrypt(trialUrl))
                val requestBod: RequestBody = json.toRequestBody(jsonMediaType)
                request.post(requestBod)
                // Asks the server to close the connection after this response instead of keeping
                // it open for reuse.
                request.header("Connection", "Close")
                val response = AppServices.httpClient.newCall(request.build()).execute()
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
     * The response is not read or returned, and request failures are caught without logging.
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
        // If building the JSON threw, json is still null when it is passed here.
        val encrypted = FirebaseManager.decryptRsa(decrypt("A7F6A5CC04559DF06A39CEE20B1C4B788C33203ACAB27130005CF94C177F61A4"), json)
        // A null result from decryptRsa still leads to a request, with an empty body.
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
