/*
 * Sends app events and crash reports through a tracker that a coroutine builds on the given
 * dispatcher at construction. The nullable initialized flag holds the outcome of that setup:
 * events and user ids are dropped or empty unless it is true, and crash tracking waits for it to
 * leave null. Each event coroutine reads the dimension fields when it runs, not when trackEvent is
 * called.
 */
package analytics.matomo

import android.content.Context
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import logging.Log.LogLevel
import logging.Logger
import analytics.HitParams as TrackMe
import analytics.AnalyticsTracker as Tracker
import crashreport.DimensionValidator as CustomDimension
import analytics.DownloadTracker
import crashreport.HitBuilders as TrackHelper
import kotlin.coroutines.CoroutineContext

/**
 * The logger callback is used once, for the startup message; later errors and the setup result go
 * to Logger.
 */
class MatomoAnalytics(
    context: Context,
	parentContext: CoroutineDispatcher,
    url: String,
    siteId: Int,
    logger: (Boolean, String, Throwable?) -> Unit
) : Analytics, CoroutineScope {
    override val coroutineContext: CoroutineContext = parentContext + SupervisorJob()
    private var tracker: Tracker? = null
    private var unlocked = false
    private var customVar2: String = ""
    private var customVar3: String = ""
    private var variant: String = "Unknown"
    // null until the tracker setup has run, then whether it succeeded
    private var initialized: Boolean? = null

	init {
		logger(false, "Initializing", null)
		launch {
            try {
                if (initialized == null) {
                    tracker = Tracker(context, url, siteId, "Default Tracker")
                    // This is set before the hit below, so if that hit throws, the catch turns
                    // tracking off even though the tracker now exists.
                    initialized = true
                    val trackMe = TrackMe()
                    val extra = DownloadTracker.Extra.None()
                    DownloadTracker(tracker!!).trackOnce(trackMe, extra)
                }
            } catch (e: Throwable) {
                initialized = false
                Logger.log(LogLevel.Error, "Analytics", "Analytics error", e)
            }
            // Runs after both success and failure; tracker prints as null only if its constructor
            // threw.
            Logger.log(LogLevel.Info, "Analytics", "Initialized: $tracker", null)
        }
    }

    override fun setOptedOut(optedOut: Boolean) {
		// Opting out moves the flag to false and stops the tracker, so an installed crash handler
		// sends nothing either. Opting back in never re-enables tracking.
		if (initialized != false && optedOut) {
            initialized = false
            tracker?.dispatchDisabled = true
        }
    }

    override fun setVariant(variant: String) {
		this.variant = variant
    }

    override fun getUserId(): String {
		// Prefers uid, then _id, and returns an empty string if neither exists or setup has not
		// succeeded.
		return if (initialized == true) {
            val uid = tracker?.info?.get("uid")
            if (uid == null) {
                val visitId = tracker?.info?.get("_id")
                return visitId ?: ""
            }
            uid
        } else ""
    }

    override fun enableCrashTracking(enabled: Boolean) {
		if (initialized == false) return
        if (!enabled) return
        launch {
            // Polls every 50 ms, so crash tracking can be requested before setup has finished.
            while (initialized == null) {
                delay(50)
            }
            // Setup may have failed, or an opt-out may have cleared the flag while this loop
            // waited.
            if (initialized != true) return@launch
            try {
                TrackHelper.track().uncaughtExceptions().with(tracker!!)
            } catch (e: Exception) {
                Logger.log(LogLevel.Error, "Analytics", "Analytics error", e)
            }
        }
    }

    override fun trackEvent(category: String, action: String, name: String?, value: Long?) {
		if (initialized != true) return
        launch {
            try {
                // A null name is sent as an empty string, and a value, when given, is sent as a
                // Float.
                val trackMe = TrackHelper.track().event(category, action)
                    .name(name ?: "")
                    .also { event -> value?.let { event.value(it.toFloat()) } }
                    .build()
                // Slot 1 carries the unlocked state, and slots 2 to 4 carry the stored strings.
                CustomDimension.setCustomDimension(trackMe, 1, if (unlocked) "unlocked" else "free")
                CustomDimension.setCustomDimension(trackMe, 2, customVar2)
                CustomDimension.setCustomDimension(trackMe, 3, customVar3)
                CustomDimension.setCustomDimension(trackMe, 4, variant)
                tracker?.track(trackMe)
            } catch (e: Throwable) {
                Logger.log(LogLevel.Error, "Analytics", "Analytics error", e)
            }
        }
    }

    override fun setUnlocked(unlocked: Boolean) {
		this.unlocked = unlocked
    }

    override fun setCustomDimensions(customVar3: String, customVar2: String) {
		this.customVar2 = customVar2
        // customVar2 is stored unconditionally; this return only skips rewriting an equal
        // customVar3.
        if (this.customVar3 == customVar3) return
        this.customVar3 = customVar3
    }
}
