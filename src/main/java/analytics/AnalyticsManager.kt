package analytics

import analytics.matomo.Analytics
import app.assistant.integration.AppServices

/** The app's tracker, [AppServices.tracker], under the name some callers use. */
object AnalyticsManager {
    val instance: Analytics
        get() = AppServices.tracker

    @JvmName("instance")
    fun getInstance(): Analytics = instance
}
