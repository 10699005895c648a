package app.iap

import android.app.Activity
import android.app.Application
import android.os.Looper
import app.assistant.integration.AppServices
import app.assistant.integration.PreferencesManager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
class FirebaseManagerTest {
    private val app = RuntimeEnvironment.getApplication().also { AppServices.applicationContext = it }

    /** The unlock, the periodic key check and a started trial's flags leave the licence locked. */
    @Test
    fun licenceStaysLocked() = runBlocking {
        FirebaseManager.unlock(Robolectric.buildActivity(Activity::class.java).setup().get())
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(app.getString(R.string.str_billing_initializing), ShadowToast.getTextOfLatestToast())
        val manager = FirebaseManager.getInAppManager()
        manager.purchaseData = "{}"
        manager.store = "com.google.play"
        manager.checkKey()
        PreferencesManager.trialStarted = true
        assertFalse(FirebaseManager.availableState.value)
        assertFalse(FirebaseManager.isUnlocked())
        assertFalse(FirebaseManager.unlockedState.value)
    }

    /** The trial request fails here: its status is the error; a trial past its end date locks again. */
    @Test
    fun freeTrialEndsInError() = runBlocking {
        assertEquals(s4.e_2(2, -1L), FirebaseManager.trialManager.startTrial("user@example.com"))
        FirebaseManager.unlockCode = 42
        PreferencesManager.keyType = 66
        FirebaseManager.trialManager.checkTrial()
        assertEquals(-1L, FirebaseManager.unlockCode)
        assertEquals(-1, PreferencesManager.keyType)
        assertFalse(FirebaseManager.isUnlocked())
    }
}
