/*
 * Tests FirebaseManager's trial check and its state flags against the Robolectric application. The
 * init block gives AppServices its context before any test touches FirebaseManager or
 * PreferencesManager, whose values the test sets and reads directly.
 */
package app.iap

import android.app.Application
import app.assistant.integration.AppServices
import app.assistant.integration.PreferencesManager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FirebaseManagerTest {
    init {
        AppServices.applicationContext = RuntimeEnvironment.getApplication()
    }

    /**
     * A trial whose end date can't be read ends and leaves the licence locked; a started or ended trial is
     * no longer available.
     */
    @Test
    fun checksKeepTheLicenceLocked() = runBlocking {
        // Starting values other than the expected results, so the assertions below show that
        // checkTrial overwrote the unlock code.
        FirebaseManager.unlockCode = 42
        PreferencesManager.keyType = 66
        FirebaseManager.trialManager.checkTrial()
        assertEquals(-1L, FirebaseManager.unlockCode)
        assertTrue(PreferencesManager.trialEnded)
        assertFalse(FirebaseManager.unlockedState.value)
        // availableState reads the trial flags at once: with trialStarted set it is false, and
        // with both flags cleared it is true again.
        PreferencesManager.trialStarted = true
        assertFalse(FirebaseManager.availableState.value)
        PreferencesManager.trialStarted = false
        PreferencesManager.trialEnded = false
        assertTrue(FirebaseManager.availableState.value)
    }
}
