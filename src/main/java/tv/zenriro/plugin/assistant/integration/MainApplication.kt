/*
 * Starts the app. It records itself as the shared context, loads the native "genimee" library and
 * initializes its wrapper, stores whether that succeeded, sets up logging, then launches a
 * background task that configures the tracker and logs a device summary. The handler object is the
 * wrapper's callback bridge: it defers buffer clearing to the main thread, shows toasts, forwards
 * native log lines, supplies the application as context and caches a status. The context and
 * handler are assigned before the library loads.
 */
package tv.zenriro.plugin.assistant.integration

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.PowerManager
import android.widget.Toast
import app.AppCoroutines
import app.assistant.integration.AppServices
import app.assistant.integration.PreferencesManager
import com.genimee.crypto.internal.LibGenimeeWrapper
import crypto.LibraryHandler
import app.iap.FirebaseManager
import logging.Log
import logging.Logger2.LogLevel
import tasks.TaskLauncher
import threading.MainThread

class MainApplication : Application() {
    private val handler = object : LibraryHandler {

        override fun onLoaded() {
            // Posting queues the clear after the current main-thread work, so when called from
            // onCreate it runs only once onCreate has returned.
            MainThread.handler.post {
                LibGenimeeWrapper.clearBuffer()
            }
        }

        override fun showToast(message: String) {
            // Relies on AppServices.applicationContext, which onCreate sets before any load
            // attempt.
            Toast.makeText(AppServices.applicationContext, message, Toast.LENGTH_LONG).show()
        }

        override fun log(isError: Boolean, message: String) {
            // Both levels use the "Native" tag; only the level differs.
            if (isError) {
                Log.log(level = LogLevel.Error, tag = "Native", message = message)
            } else {
                Log.log(level = LogLevel.Info, tag = "Native", message = message)
            }
        }

        override fun getContext(): Context {
            return this@MainApplication
        }

        override fun init(status: Int) {
            // The status is only cached here; nothing else acts on it in this class.
            FirebaseManager.cachedStatus = status
        }
    }

    @SuppressLint("NewApi")
    override fun onCreate() {
        super.onCreate()
        AppServices.applicationContext = this
        LibGenimeeWrapper.handler = handler
        // runCatching also catches errors such as UnsatisfiedLinkError, so a failed load never
        // stops onCreate.
        val libraryLoadingResult = runCatching {
            val start = System.currentTimeMillis()
            System.loadLibrary("genimee")
            LibGenimeeWrapper.initialize(handler)
            // The elapsed time covers both loading and initialize.
            handler.log(isError = false, message = "[Genimee] init ${System.currentTimeMillis() - start}ms")
            true
        }
        libraryLoadingResult.onFailure { error ->
            handler.log(isError = true, message = "Unable to load library: ${error.message}")
            // Only a link error shows the reinstall toast; any other failure is just logged.
            when (error) {
                is UnsatisfiedLinkError -> {
                    handler.showToast(
                        message = "Unable to load library: Problem during installation !" +
                                "\nPlease uninstall then install again the application." +
                                "",
                    )
                }
            }
        }
        // true only when both load and initialize completed; any failure yields false.
        LibGenimeeWrapper.unlocked = libraryLoadingResult.getOrDefault(defaultValue = false)
        // Called whether or not loading succeeded.
        handler.onLoaded()
        Log.logLevel = LogLevel.Info
        val context = applicationContext
        Log.isLogEnabled = true
        Log.applicationContext = context.applicationContext
        // Runs asynchronously in AppCoroutines.scope, so onCreate returns without waiting for it.
        TaskLauncher.launch(AppCoroutines.scope) {
            // Opt-out is the inverse of the analytics preference.
            AppServices.tracker.setOptedOut(!PreferencesManager.analytics)
            AppServices.tracker.setVariant("18")
            AppServices.tracker.enableCrashTracking(PreferencesManager.crashReports)
            val application = this@MainApplication
            if (Log.isLogLevelEnabled(level = LogLevel.Info)) {
                // isBackgroundRestricted needs API 28 or later; below that, a missing service, or
                // any exception gives false.
                val isAppRestricted = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    runCatching {
                        val activityManager = application.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
                        activityManager?.isBackgroundRestricted ?: false
                    }.getOrDefault(defaultValue = false)
                } else {
                    false
                }
                val isIgnoringBatteryOptimization = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    runCatching {
                        val powerManager = application.getSystemService(Context.POWER_SERVICE) as? PowerManager
                        // Checks a fixed package name string rather than the context's own package
                        // name.
                        powerManager?.isIgnoringBatteryOptimizations(/* packageName */"tv.zenriro.plugin.assistant.integration") ?: false
                    }.getOrDefault(defaultValue = false)
                } else {
                    false
                }
                // Example: ABIs arm64-v8a and armeabi-v7a print as "arm64-v8a,armeabi-v7a", and a
                // keyType of 1 prints as 2.
                Log.log(
                    level = LogLevel.Info,
                    tag = "Application",
                    message = "Initialize: 1.5.0 (18[${Build.SUPPORTED_ABIS.joinToString(separator = ",")}]) ${AppServices.tracker.getUserId()} - ${Build.PRODUCT}/${Build.DEVICE}/${Build.VERSION.SDK_INT}/${Build.VERSION.RELEASE}/${Build.MODEL}/${Build.BRAND}/${FirebaseManager.isUnlocked()}/${PreferencesManager.keyType * 2}/${PreferencesManager.keyStatus * 3} - $isAppRestricted/$isIgnoringBatteryOptimization - ${PreferencesManager.deviceHash}",
                )
            }
        }
    }
}
