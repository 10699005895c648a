/*
 * Opens the preferences screen from MainActivity's menu, flips the Analytics and Crash reports
 * switches, and checks that the new values reach PreferencesManager, survive leaving the screen,
 * and show as Off when it is opened again.
 */
package preferences

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.state.ToggleableState
import app.assistant.integration.PreferencesManager
import app.logs.click
import app.logs.node
import app.logs.openFromMenu
import app.logs.texts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import tv.zenriro.plugin.assistant.integration.MainActivity

@RunWith(RobolectricTestRunner::class)
class PreferencesScreenTest {
    @Test
    fun toggledSwitchesAreStoredAndShownOnReopen() {
        // Both are set true first, so each click is expected to turn them off whatever an earlier
        // test left stored.
        PreferencesManager.analytics = true
        PreferencesManager.crashReports = true
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val activity = main.openFromMenu<PreferencesActivity>("Preferences")
        val first = activity.window.decorView
        assertTrue("Crash reports are sent" in first.texts().joinToString())
        first.click("Analytics")
        first.click("Crash reports")
        assertTrue("Crash reports are not sent" in first.texts().joinToString())
        assertFalse(PreferencesManager.analytics)
        assertFalse(PreferencesManager.crashReports)
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(activity.isFinishing)

        // A fresh PreferencesActivity reads the values back from PreferencesManager, so Off here
        // comes from the stored values rather than from the first screen's state.
        val again = main.openFromMenu<PreferencesActivity>("Preferences").window.decorView
        val state = { text: String -> again.node(text).config[SemanticsProperties.ToggleableState] }
        assertEquals(ToggleableState.Off, state("Analytics"))
        assertEquals(ToggleableState.Off, state("Crash reports"))
    }
}
