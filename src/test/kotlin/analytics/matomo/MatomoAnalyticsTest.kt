/*
 * Tests MatomoAnalytics with a local MockWebServer as the tracker URL. Each test gets its tracker
 * from startedAnalytics, which waits for the setup and consumes the download hit, so every later
 * nextHit sees only what the test caused. Events must carry the site id and the custom dimensions,
 * and opting out must stop both events and crash reports.
 */
package analytics.matomo

import android.app.Application
import crashreport.CrashHandler
import java.util.concurrent.TimeUnit.SECONDS
import kotlinx.coroutines.Dispatchers
import okhttp3.HttpUrl
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MatomoAnalyticsTest {
    private val server = MockWebServer()

    /**
     * JUnit makes one instance per test, so each test has its own server, and it is shut down
     * afterwards.
     */
    @After
    fun stop() = server.shutdown()

    /** A tracker for the local server, once its setup has run (it then sends the download hit). */
    private fun startedAnalytics(): MatomoAnalytics {
        val url = server.url("/matomo.php").toString()
        // The 3 passed here is the value later hits carry as idsite; the trailing lambda ignores
        // its three arguments.
        val analytics = MatomoAnalytics(RuntimeEnvironment.getApplication(), Dispatchers.Default, url, 3) { _, _, _ -> }
        // Polls up to 500 times at 10 ms, about 5 s, until a user id exists; if none appears the
        // loop just ends and the download assertion below decides.
        repeat(500) { if (analytics.getUserId().isEmpty()) Thread.sleep(10) }
        // Taking the download hit here keeps it from being read as a test's own hit.
        assertNotNull(nextHit()!!.queryParameter("download"))
        return analytics
    }

    /**
     * Null when no request arrives within 2 s, which the opt-out tests rely on to show that
     * nothing was sent.
     */
    private fun nextHit(): HttpUrl? = server.takeRequest(2, SECONDS)?.requestUrl

    @Test
    fun trackedEventReachesTheTrackerUrl() {
        val analytics = startedAnalytics()
        analytics.setCustomDimensions("X Error", "22")
        analytics.trackEvent("fcm", "message", "22", null)
        val hit = nextHit()!!
        assertEquals("/matomo.php", hit.encodedPath)
        assertEquals(listOf("3", "fcm", "message", "22"), listOf("idsite", "e_c", "e_a", "e_n").map(hit::queryParameter))
        // Dimension 1 holds "free" without the test setting it; the first argument of
        // setCustomDimensions lands in dimension 3 and the second in dimension 2.
        assertEquals(listOf("free", "22", "X Error"), (1..3).map { hit.queryParameter("dimension$it") })
    }

    @Test
    fun optingOutStopsEvents() {
        val analytics = startedAnalytics()
        analytics.setOptedOut(true)
        analytics.trackEvent("fcm", "message")
        // Only a full 2 s with no request passes, which shows the event was dropped.
        assertNull(nextHit())
    }

    @Test
    fun optingOutStopsCrashReports() {
        // A no-op default handler is put in place so the handler the tracker installs has
        // something harmless to hand crashes on to; finally restores the one before.
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { _, _ -> }
        try {
            val analytics = startedAnalytics()
            analytics.enableCrashTracking(true)
            // Crash tracking installs its CrashHandler off the test thread: wait up to about 5 s
            // for it to become the default handler.
            repeat(500) { if (Thread.getDefaultUncaughtExceptionHandler() !is CrashHandler) Thread.sleep(10) }
            analytics.setOptedOut(true)
            // The handler is called directly instead of a real throw, so the test thread keeps
            // running.
            Thread.getDefaultUncaughtExceptionHandler()!!.uncaughtException(Thread.currentThread(), IllegalStateException("boom"))
            assertNull(nextHit())
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous)
        }
    }
}
