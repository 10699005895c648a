package preferences

import android.app.Application
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.state.ToggleableState
import app.assistant.integration.AppServices
import app.assistant.integration.PreferencesManager
import app.logs.click
import app.logs.node
import app.logs.texts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PreferencesScreenTest {
    private fun open() = Robolectric.buildActivity(PreferencesActivity::class.java).setup().get().window.decorView

    @Test
    fun toggledSwitchesAreStoredAndShownOnReopen() {
        AppServices.applicationContext = RuntimeEnvironment.getApplication()
        PreferencesManager.analytics = true
        PreferencesManager.crashReports = true
        val first = open()
        assertTrue("Crash reports are sent" in first.texts().joinToString())
        first.click("Analytics")
        first.click("Crash reports")
        assertTrue("Crash reports are not sent" in first.texts().joinToString())
        assertFalse(PreferencesManager.analytics)
        assertFalse(PreferencesManager.crashReports)

        val again = open()
        val state = { text: String -> again.node(text).config[SemanticsProperties.ToggleableState] }
        assertEquals(ToggleableState.Off, state("Analytics"))
        assertEquals(ToggleableState.Off, state("Crash reports"))
    }
}
