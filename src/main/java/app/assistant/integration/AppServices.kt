/*
 * Keeps the application Context and two process-wide singletons built from it: an analytics
 * tracker and a shared OkHttp client. Both are created through Kotlin lazy on first access, so
 * each factory runs once. The tracker factory reads applicationContext, so that field must be
 * assigned before tracker is first touched.
 */
package app.assistant.integration

import analytics.matomo.Analytics
import analytics.matomo.MatomoAnalytics
import android.content.Context
import kotlinx.coroutines.Dispatchers
import okhttp3.ConnectionPool
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

/**
 * Holds references to lazy and Application Context dependant elements
 */
object AppServices {

    /**
     * Must be assigned before any getter below or the tracker is used; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var applicationContext: Context

    // The same context under the names other callers use
    val appContext: Context
        get() = applicationContext
    val context: Context
        get() = applicationContext

    /**
     * Renamed on the JVM because the property getter already has the signature
     * getApplicationContext(); Java callers see applicationContext().
     */
    @JvmName("applicationContext")
    fun getApplicationContext(): Context = applicationContext

    // Analytics instance
    val tracker: Analytics by lazy(TrackerFactory)

    // Global Http Client
    val httpClient: OkHttpClient by lazy(HttpClientFactory)

    // Factories
    private object TrackerFactory : () -> MatomoAnalytics {
        override fun invoke(): MatomoAnalytics {
            return MatomoAnalytics(
                applicationContext,
                Dispatchers.Default,
                "https://analytics.example/matomo.php",
                3,
                AnalyticsLogger
            )
        }
    }

    private object HttpClientFactory : () -> OkHttpClient {
        override fun invoke(): OkHttpClient {
            return OkHttpClient.Builder().apply {
                // Keeps at most three idle connections, each alive for one minute.
                connectionPool(ConnectionPool(3, 1, TimeUnit.MINUTES))
                connectTimeout(5000, TimeUnit.MILLISECONDS)
                readTimeout(5000, TimeUnit.MILLISECONDS)
            }.build()
        }
    }
}
