/*
 * Holds the integration screen's state as MutableStateFlows that the UI reads. The init block runs
 * updateStatus once and mirrors three PreferencesManager flows (device token, registration status,
 * device hash) into local flows for as long as viewModelScope lives. updateStatus rereads Play
 * services availability, the package presence check and battery optimization inside a task on
 * AppTasks.scope. onSetupComplete always ends by calling it, and registerDevice reaches it through
 * onSetupComplete.
 */
package integration.viewmodel

import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.os.PowerManager
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.assistant.integration.AppServices
import app.assistant.integration.AppTasks
import app.assistant.integration.PreferencesManager
import app.iap.FirebaseManager
import com.google.firebase.installations.InstallationTokenResult
import crypto.decrypt
import device.DeviceInfo
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.withContext
import logging.Log
import app.assistant.integration.RegistrationManager
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import util.launchTask

class IntegrationViewModel(application: Application) : AndroidViewModel(application) {

    val supportedLanguages = arrayOf(
        "en",
        "fr",
        "es",
        "it",
        "de")

    val zenriroPresent = MutableStateFlow(false)
    val selectedLanguage = MutableStateFlow<String?>(null)
    /**
     * Starts from whether the device has battery optimization at all; updateStatus later replaces
     * it only on such devices, with true while the app is not exempt.
     */
    val batteryOptimizationEnabled = MutableStateFlow(DeviceInfo.hasBatteryOptimization())
    val registrationActive = MutableStateFlow(false)
    val servicesAvailable = MutableStateFlow(false)
    val deviceHash = MutableStateFlow("")
    val hasFcmToken = MutableStateFlow(false)
    // The last trial request's outcome (status, end date) that TrialStatus shows; null once dismissed
    val trialStatus = MutableStateFlow<Pair<Int, Long>?>(null)

    init {
        updateStatus()
        // A null token and an empty token both count as having no token.
        PreferencesManager.deviceTokenState.onEach { token ->
            hasFcmToken.value = !token.isNullOrEmpty()
        }.launchIn(viewModelScope)
        // Only status 0 counts as active; any other value sets false.
        PreferencesManager.registrationStatusState.onEach { status ->
            registrationActive.value = status == 0
        }.launchIn(viewModelScope)
        PreferencesManager.deviceHashState.onEach {
            deviceHash.value = it.orEmpty()
        }.launchIn(viewModelScope)
    }

    /**
     * The account picked in the licence dialog asks for the free trial; its outcome is shown.
     */
    suspend fun authAccount(account: String) {
        trialStatus.value = FirebaseManager.trialManager.startTrial(account)
    }

    fun getDeviceLanguage(): String? {
        // Returns the default locale's language only if it appears in supportedLanguages,
        // otherwise null; for example "de" gives "de" and "pt" gives null.
        return supportedLanguages.firstOrNull { it == Locale.getDefault().language }
    }

    private suspend fun checkZenriroPresence() {
        // Runs on Dispatchers.IO, and any Throwable, including a missing package or a failed
        // decryption, yields false instead of propagating.
        zenriroPresent.value = withContext(Dispatchers.IO) {
            try {
                val packageManager = AppServices.applicationContext.packageManager ?: return@withContext false
                val encryptedPackageName = "A72BD626DEC13E773AD423DAE4B6462D25F301AB1BA0F5F067E06D60179C708C14FBEAA57B8004DAFF6CBDB7A0866CC5"
                // The package name is decoded with the value from
                // FirebaseManager.getLibraryStatus(), so the result of the check depends on that
                // call.
                val packageParsed = encryptedPackageName.decrypt(FirebaseManager.getLibraryStatus())
                packageManager.getPackageInfo(packageParsed, PackageManager.GET_ACTIVITIES) != null
            } catch (e: Throwable) {
                false
            }
        }
    }

    fun updateStatus() {
        AppTasks.scope.launchTask {
            // Services count as available only for ConnectionResult.SUCCESS.
            servicesAvailable.value = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getApplication<Application>()) == ConnectionResult.SUCCESS
            checkZenriroPresence()

            // The flow keeps its previous value on devices without battery optimization, and also
            // when the power service or the package name is unavailable.
            if (DeviceInfo.hasBatteryOptimization()) {
                val packageName = getApplication<Application>().packageName

                val powerManager = getApplication<Application>().getSystemService(Context.POWER_SERVICE) as? PowerManager
                if (powerManager != null && !packageName.isNullOrEmpty()) {
                    batteryOptimizationEnabled.value = !powerManager.isIgnoringBatteryOptimizations(packageName)
                }
            }
        }
    }

    /**
     * The status card's FCM fix got a token: it is stored and registered, as a new FCM token is.
     */
    fun registerDevice(result: InstallationTokenResult) {
        // The token is saved before the task is launched, so it stays stored even if registration
        // then fails.
        PreferencesManager.deviceToken = result.token
        AppTasks.scope.launchTask {
            RegistrationManager.registerFcmToken(result.token)
            // Reached only if registerFcmToken returns normally; passing null means nothing is
            // logged and only the status is reread.
            onSetupComplete(null)
        }
    }

    /**
     * The FCM setup ended: a failure is logged, and the status is read again.
     */
    fun onSetupComplete(error: Exception?) {
        // Logging needs both an error and the Error level to be loggable, while updateStatus runs
        // in every case.
        if (error != null && Log.isLoggable(Log.Level.Error)) {
            Log.log(Log.Level.Error, "IntegrationViewModel", "Setup failed", error)
        }
        updateStatus()
    }
}
