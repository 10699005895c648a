/*
 * Tests crash reporting on its own: a CrashHandler over an AnalyticsTracker that sends to a
 * MockWebServer, the exception hit built for a throwable without frames, and DimensionValidator's
 * rules for custom dimensions.
 */
package crashreport

import analytics.AnalyticsTracker
import analytics.HitParams
import android.app.Application
import java.util.concurrent.TimeUnit.SECONDS
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CrashReportTest {
    @Test
    fun crashIsSentAsAFatalExceptionHitAndHandedOn() {
        val server = MockWebServer()
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        val handedOn = mutableListOf<Throwable>()
        // Recording what reaches the default handler shows that CrashHandler passes the crash on
        // after reporting it.
        Thread.setDefaultUncaughtExceptionHandler { _, error -> handedOn += error }
        try {
            val tracker = AnalyticsTracker(RuntimeEnvironment.getApplication(), server.url("/m").toString(), 3, "Test")
            val crash = IllegalStateException("boom")
            // Called directly on the test thread, so the thread keeps running.
            CrashHandler(tracker, HitParams()).uncaughtException(Thread.currentThread(), crash)

            val hit = server.takeRequest(2, SECONDS)!!.requestUrl!!
            val location = hit.queryParameter("e_a")!!
            // The action is "at", then the top frame's class and method, then a location in
            // parentheses.
            assertTrue(location.startsWith("at crashreport.CrashReportTest.crashIsSentAsAFatalExceptionHitAndHandedOn (:"))
            // action_name joins exception, fatal, the location and the message with slashes.
            assertEquals("exception/fatal/$location/boom", hit.queryParameter("action_name"))
            // e_v is 1 for this fatal hit; the builder test below gets 0.
            assertEquals(listOf("Exception", "boom", "1"), listOf("e_c", "e_n", "e_v").map(hit::queryParameter))
            assertEquals(listOf(crash), handedOn)
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous)
            server.shutdown()
        }
    }

    @Test
    fun exceptionWithoutStackTraceIsNamedByItsClass() {
        // With no frames left, the exception's class name takes the place of the location.
        val error = RuntimeException("x").apply { stackTrace = emptyArray() }
        // A hit not marked fatal has no fatal segment in action_name.
        val hit = HitBuilders.ExceptionBuilder(HitBuilders.track(), error).apply { description = "d" }.build()
        assertEquals("exception/java.lang.RuntimeException/d", hit.get("action_name"))
        assertEquals("java.lang.RuntimeException", hit.get("e_a"))
        assertEquals("0", hit.get("e_v"))
    }

    @Test
    fun dimensionRules() {
        val params = HitParams()
        // Index 0 is refused and leaves the params empty.
        assertFalse(DimensionValidator.setCustomDimension(params, 0, "x"))
        assertTrue(params.toMap().isEmpty())
        // A 300-character value is accepted but cut to 255.
        assertTrue(DimensionValidator.setCustomDimension(params, 2, "a".repeat(300)))
        assertEquals("a".repeat(255), params.get("dimension2"))
        // An empty value removes dimension2 rather than storing an empty string.
        assertTrue(DimensionValidator.setCustomDimension(params, 2, ""))
        assertNull(params.get("dimension2"))
    }
}
