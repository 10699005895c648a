/*
 * Drives FirebaseMessagingService's message, token and deleted-messages callbacks under
 * Robolectric and checks the toast, foreground notification, debug.log lines, stored preferences
 * and tracked events they produce. setUp points the analytics tracker at a local MockWebServer, so
 * nextEvent can read each tracked event from the requests it receives. await polls a condition
 * while running the main looper, because the work under test finishes later than the call that
 * starts it.
 */
package tv.zenriro.plugin.assistant.integration.service

import analytics.matomo.MatomoAnalytics
import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.os.Bundle
import android.os.Looper
import app.assistant.integration.AppServices
import app.assistant.integration.PreferencesManager
import app.assistant.integration.ZenriroManager
import com.google.firebase.messaging.RemoteMessage
import java.io.File
import java.util.concurrent.TimeUnit.SECONDS
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import logging.Level
import logging.Log
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import tv.zenriro.plugin.assistant.integration.R

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FirebaseMessagingServiceTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = MockWebServer()
    private val service = Robolectric.buildService(FirebaseMessagingService::class.java).create().get()

    /** The app as MainApplication sets it up, its tracker sending to the local server instead. */
    @Before
    fun setUp() {
        AppServices.applicationContext = app
        Log.applicationContext = app
        Log.logLevel = Level.Info
        Log.isLogEnabled = true
        val tracker = MatomoAnalytics(app, Dispatchers.Default, server.url("/matomo.php").toString(), 3) { _, _, _ -> }
        // The tracker is held in a lazy delegate, so reflection writes the new tracker into the
        // delegate's _value field, and later reads of AppServices.tracker return it without
        // running the initializer.
        val lazy = AppServices::class.java.getDeclaredField("tracker\$delegate").apply { isAccessible = true }.get(null)
        lazy.javaClass.getDeclaredField("_value").apply { isAccessible = true }.set(lazy, tracker)
        // Waiting for a non-empty user id lets the tracker finish its own setup before any test
        // tracks events.
        await { tracker.getUserId().isNotEmpty() }
    }

    @After
    fun stop() = server.shutdown()

    private fun log() = File(app.getExternalFilesDir(null), "debug.log").let { if (it.exists()) it.readText() else "" }

    private fun await(done: () -> Boolean) {
        // Up to 500 rounds with a 10 ms sleep give roughly five seconds before failing.
        repeat(500) {
            if (done()) return
            // Idling the main looper runs tasks posted to the main thread, which the awaited
            // conditions may depend on.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    /** The next tracked event as category/action/name. */
    private fun nextEvent(): String {
        while (true) {
            // Requests without an e_c parameter are skipped; if none arrives within 5 seconds,
            // takeRequest returns null and the !! throws.
            val hit = server.takeRequest(5, SECONDS)!!.requestUrl!!
            hit.queryParameter("e_c")?.let { return "$it/${hit.queryParameter("e_a")}/${hit.queryParameter("e_n")}" }
        }
    }

    @Test
    fun messageWithDataIsTrackedNotifiedAndToastedWhileLocked() {
        // A message with an empty data bundle comes first; the count below expects a single
        // Message received line, so only the message with data is logged as received.
        service.onMessageReceived(RemoteMessage(Bundle()))
        service.onMessageReceived(RemoteMessage(Bundle().apply {
            putString("command", "lights_on")
            putString("parameters", "kitchen")
        }))
        await { ShadowToast.shownToastCount() > 0 }

        assertEquals(app.getString(R.string.str_command_received), ShadowToast.getTextOfLatestToast())
        assertEquals("fcm/message/-1", nextEvent())
        assertEquals(1, Regex("Info/FirebaseMessagingService: Message received").findAll(log()).count())
        assertTrue(log().contains("command=lights_on"))
        val manager = app.getSystemService(NotificationManager::class.java)!!
        assertNotNull(manager.getNotificationChannel("default"))
        val shadow = shadowOf(service)
        // The service goes foreground with notification id 19 on the default channel and is then
        // expected to leave the foreground on its own.
        assertEquals(19, shadow.lastForegroundNotificationId)
        assertEquals("Command received", shadow.lastForegroundNotification.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("default", shadow.lastForegroundNotification.channelId)
        await { shadow.isForegroundStopped }

        // Unlocked, the command goes to Zenriro as a broadcast: its target is hidden, so it ends on the logged error.
        runBlocking { ZenriroManager.sendCommand(app, "lights_on", null) }
        assertTrue(log().contains("Error/ZenriroManager: Error sending command to Zenriro"))
    }

    @Test
    fun newTokenIsStoredAndRegistrationEndsOnItsLoggedFailure() {
        service.onNewToken("token-1")
        assertEquals("token-1", PreferencesManager.deviceToken)
        assertEquals("token-1", PreferencesManager.deviceTokenState.value)
        // Registration finishes later than onNewToken returns, so the test waits for its last
        // logged error before checking what registration left behind.
        await { log().contains("Error/RegistrationManager: Unable to register token deviceHash is empty!") }

        // deviceId is expected as 32 lowercase hex digits, the same value the log reports as the
        // generated uuid.
        assertTrue(PreferencesManager.deviceId.matches(Regex("[0-9a-f]{32}")))
        assertTrue(log().contains("Info/RegistrationManager: Generated uuid: ${PreferencesManager.deviceId}"))
        assertTrue(log().contains("Error/RegistrationManager: Unable to get device hash ("))
        assertTrue(nextEvent().startsWith("registration/hash_error/"))
        // A failed hash lookup leaves deviceHash empty and the registration status at -1.
        assertEquals("", PreferencesManager.deviceHash)
        assertEquals(-1, PreferencesManager.registrationStatusState.value)

        service.onDeletedMessages()
        assertTrue(log().contains("Error/FirebaseMessagingService: FCM have deleted some messages!"))
    }
}
