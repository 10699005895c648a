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
     * The key check can't reach its server and a trial whose end date can't be read ends: both leave the
     * licence locked, and a started or ended trial is no longer available.
     */
    @Test
    fun checksKeepTheLicenceLocked() = runBlocking {
        // The trial check first: isUnlocked() queues an expiry check that would downgrade a 42 set later.
        FirebaseManager.unlockCode = 42
        PreferencesManager.keyType = 66
        FirebaseManager.trialManager.checkTrial()
        assertEquals(-1L, FirebaseManager.unlockCode)
        assertTrue(PreferencesManager.trialEnded)
        assertFalse(FirebaseManager.unlockedState.value)
        val manager = FirebaseManager.getInAppManager()
        manager.purchaseData = "{}"
        manager.store = "com.google.play"
        manager.checkKey()
        assertFalse(FirebaseManager.isUnlocked())
        PreferencesManager.trialStarted = true
        assertFalse(FirebaseManager.availableState.value)
        PreferencesManager.trialStarted = false
        PreferencesManager.trialEnded = false
        assertTrue(FirebaseManager.availableState.value)
    }
}
