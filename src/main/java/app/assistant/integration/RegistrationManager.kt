/*
 * Registers this device with a backend in two steps: it obtains a device hash for a freshly
 * generated id, then sends a push token under that hash. registerFcmToken runs
 * checkRegistrationStatus first every time, so the hash request happens whenever no hash is stored
 * yet. Both steps save their results in PreferencesManager, share the lazily built HTTP client and
 * tracker from AppServices, and report each outcome as a "registration" analytics event. Only the
 * token step publishes a status value.
 */
package app.assistant.integration

import androidx.lifecycle.MutableLiveData
import app.iap.FirebaseManager
import crypto.decrypt
import logging.Log
import logging.Logger
import okhttp3.Request
import okhttp3.internal.closeQuietly
import util.HashHelper
import java.util.UUID

object RegistrationManager {

    /**
     * Last token registration status, starting at 0; registerFcmToken posts 0 on success or -2 on
     * failure.
     */
    private val statusLiveData = MutableLiveData<Int>(0)

    /**
     * Checks if a device ID needs to be registered, then performs the registration if needed
     */
    suspend fun checkRegistrationStatus() {
        // Nothing to do once both values are stored; if only the id exists, the code below
        // replaces it with a new one.
        if (PreferencesManager.deviceId.isNotEmpty()
            && PreferencesManager.deviceHash.isNotEmpty()
        ) return

        // A null from formatId ends the call with nothing stored; otherwise the new id is saved
        // before the request, so it persists even if the request fails.
        var deviceId = HashHelper.formatId(UUID.randomUUID().toString()) ?: return
        PreferencesManager.deviceId = deviceId
        if (Log.isLoggable(Logger.LogLevel.Info)) {
            Log.log(Logger.LogLevel.Info, "RegistrationManager", "Generated uuid: " + PreferencesManager.deviceId)
        }

        try {
            // A GET request whose base URL is decrypted at runtime with a key from
            // FirebaseManager; the new id is appended as the last path segment.
            val request: Request = Request.Builder()
                .url(decrypt("CDC1408BBD1ADF8D0A9D50DC9AD0CAC26FF511BF725B0624FEBE1E6190814BC56491E75CDA6891029B815EA212A4C6E7", FirebaseManager.getLibraryStatus()) + "/${deviceId}")
                .build()

            val client = AppServices.httpClient
            // execute() blocks the current thread until a response arrives or the five-second
            // timeouts expire; use closes the response afterwards.
            client.newCall(request).execute().use {
                if (it.isSuccessful) {
                    val deviceHash = it.body?.string()
                    // A missing or empty body counts as failure and leaves the hash empty, so the
                    // next call starts over with a new id.
                    if (!deviceHash.isNullOrEmpty()) {
                        PreferencesManager.deviceHash = deviceHash
                        AppServices.tracker.trackEvent("registration", "hash_ok", "", null)
                        if (Log.isLoggable(Logger.LogLevel.Info)) {
                            Log.log(Logger.LogLevel.Info, "RegistrationManager", "Got device hash: " + PreferencesManager.deviceHash)
                        }
                    } else {
                        AppServices.tracker.trackEvent("registration", "hash_error", "null", null)
                        if (Log.isLoggable(Logger.LogLevel.Error)) {
                            Log.log(Logger.LogLevel.Error, "RegistrationManager", "Unable to get device hash (Empty)", null)
                        }
                    }
                } else {
                    it.body?.closeQuietly()
                    // The event label carries the HTTP status code, for example "404".
                    AppServices.tracker.trackEvent(
                        "registration",
                        "hash_error",
                        "${it.code}",
                        null
                    )
                    if (Log.isLoggable(Logger.LogLevel.Error)) {
                        Log.log(Logger.LogLevel.Error, "RegistrationManager", "Unable to get device hash [${it.code}]", null)
                    }
                }
            }
        } catch (e: Throwable) {
            // Catching Throwable also covers timeouts, URL and decryption errors; the label is the
            // exception message, which becomes the text "null" when absent.
            AppServices.tracker.trackEvent(
                "registration",
                "hash_error",
                "${e.message}",
                null
            )
            if (Log.isLoggable(Logger.LogLevel.Error)) {
                Log.log(Logger.LogLevel.Error, "RegistrationManager", "Unable to get device hash (${e.message})", null)
            }
        }
    }

    /**
     * Registers an FCM TOKEN to the backend
     */
    suspend fun registerFcmToken(token: String) {
        // Ensures a hash exists, possibly doing the network registration first.
        checkRegistrationStatus()

        // Returns without touching registrationStatus or posting to statusLiveData.
        if (PreferencesManager.deviceHash.isEmpty()) {
            if (Log.isLoggable(Logger.LogLevel.Error)) {
                Log.log(Logger.LogLevel.Error, "RegistrationManager", "Unable to register token deviceHash is empty!", null)
            }
            return
        }

        try {
            // URL ends with the stored device hash and then the token as two path segments.
            val request: Request = Request.Builder()
                .url(decrypt("CDC1408BBD1ADF8D0A9D50DC9AD0CAC2BAB7F5021CCB22BC24C1A312988E3635", FirebaseManager.getLibraryStatus()) + "/${PreferencesManager.deviceHash}/$token")
                .build()

            val client = AppServices.httpClient
            client.newCall(request).execute().use {
                if (it.isSuccessful) {
                    val registration = it.body?.string()
                    // Any non-empty body counts as success; its content is not inspected.
                    if (!registration.isNullOrEmpty()) {
                        if (Log.isLoggable(Logger.LogLevel.Info)) {
                            Log.log(Logger.LogLevel.Info, "RegistrationManager", "Token successfully registered: " + PreferencesManager.deviceHash + " -> " + token)
                        }
                        AppServices.tracker.trackEvent("registration", "token_ok", "", null)
                        PreferencesManager.registrationStatus = 0
                    } else {
                        if (Log.isLoggable(Logger.LogLevel.Error)) {
                            Log.log(Logger.LogLevel.Error, "RegistrationManager", "Unable to register hash (Empty)", null)
                        }
                        AppServices.tracker.trackEvent("registration", "token_error", "null", null)
                        PreferencesManager.registrationStatus = -2
                    }
                } else {
                    it.body?.closeQuietly()
                    if (Log.isLoggable(Logger.LogLevel.Error)) {
                        Log.log(Logger.LogLevel.Error, "RegistrationManager", "Unable to register hash [${it.code}]", null)
                    }
                    AppServices.tracker.trackEvent(
                        "registration",
                        "token_error",
                        "${it.code}",
                        null
                    )
                    PreferencesManager.registrationStatus = -2
                }
            }

        } catch (e: Throwable) {
            if (Log.isLoggable(Logger.LogLevel.Error)) {
                Log.log(Logger.LogLevel.Error, "RegistrationManager", "Unable to register hash (${e.message})", null)
            }
            AppServices.tracker.trackEvent(
                "registration",
                "token_error",
                "${e.message}",
                null
            )
            PreferencesManager.registrationStatus = -2
        }

        // Every path past the hash check sets registrationStatus, so this publishes the outcome of
        // this call; postValue allows calling from a background thread.
        statusLiveData.postValue(PreferencesManager.registrationStatus)
    }

}
