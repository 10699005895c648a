/*
 * Checks MainActivity's main screen through Compose semantics: its cards, copy icons, links,
 * overflow menu, free-trial dialog and re-registration. Each test first touches the lazy activity,
 * whose setup pauses Robolectric's Choreographer and rebinds Compose's main dispatcher to it.
 * nodes then moves the looper 100 ms on each read, so frames come only when the test reads.
 * waitFor and waitGone poll find, which looks through every window of this activity, so menus and
 * dialogs count as shown.
 */
package app.integration

import android.accounts.AccountManager
import android.app.Activity
import android.content.ClipboardManager
import android.content.Intent
import android.os.Looper
import android.view.Choreographer
import android.view.View
import android.view.WindowManagerGlobal
import java.time.Duration
import kotlin.coroutines.ContinuationInterceptor
import androidx.compose.runtime.MonotonicFrameClock
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import app.AppCoroutines
import app.assistant.integration.PreferencesManager
import app.logs.composeRoot
import kotlinx.coroutines.job
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowToast
import tv.zenriro.plugin.assistant.integration.MainActivity
import tv.zenriro.plugin.assistant.integration.R
import ui.findActivity

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    /**
     * Frames come only as the clock moves (an open menu's popup asks for frames without end), from this test's
     * Choreographer: Compose's main-thread dispatcher keeps the one of the first test (Robolectric issue 9043).
     */
    private val activity: Activity by lazy {
        ShadowChoreographer.setPaused(true)
        val main = AndroidUiDispatcher.Main
        // Reflection points the private choreographer field of both the dispatcher and its frame
        // clock at this test's Choreographer.
        for (owner in listOf(main[ContinuationInterceptor]!!, main[MonotonicFrameClock]!!)) {
            owner.javaClass.getDeclaredField("choreographer").apply { isAccessible = true }.set(owner, Choreographer.getInstance())
        }
        // Both scheduling flags are set to false, so the dispatcher starts this test with no
        // dispatch marked as scheduled.
        for (flag in listOf("scheduledTrampolineDispatch", "scheduledFrameDispatch")) {
            AndroidUiDispatcher::class.java.getDeclaredField(flag).apply { isAccessible = true }.set(main[ContinuationInterceptor], false)
        }
        // Built only after the rebinding, so its first composition runs on the new clock.
        Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    /** The semantics nodes of the activity's windows: its own, the menu's and the dialogs'. */
    private fun nodes(): List<SemanticsNode> {
        // Moves the main looper 100 ms of looper time on every read; with the Choreographer
        // paused, this is what delivers frames.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        val windows = WindowManagerGlobal.getInstance()
        // Only windows whose context resolves to this activity are kept, so windows of other
        // activities are ignored.
        return windows.viewRootNames.mapNotNull { windows.getRootView(it).composeRoot() }
            .filter { (it as View).context.findActivity() == activity }
            .flatMap { it.semanticsOwner.getAllSemanticsNodes(true) }
    }

    /**
     * Display text and editable text values, as plain strings.
     */
    private fun SemanticsNode.texts() = (config.getOrNull(SemanticsProperties.Text).orEmpty() +
        listOfNotNull(config.getOrNull(SemanticsProperties.EditableText))).map { it.text }

    private fun find(text: String): SemanticsNode? = nodes().firstOrNull { text in it.texts() }

    private fun waitFor(text: String): SemanticsNode {
        // Up to 100 tries 50 ms apart; each try also moves the looper through nodes, so waiting
        // moves the UI along.
        repeat(100) { find(text)?.let { return it }; Thread.sleep(50) }
        throw AssertionError("$text not shown")
    }

    private fun waitGone(text: String) {
        // Returns as soon as no node shows the text.
        repeat(100) { find(text) ?: return; Thread.sleep(50) }
        throw AssertionError("$text still shown")
    }

    private fun SemanticsNode.click() = config[SemanticsActions.OnClick].action!!.invoke()

    private fun string(id: Int, vararg args: Any) = activity.getString(id, *args)

    /** The overflow menu's button: the clickable node beside the title. */
    private fun openMenu() = waitFor(string(R.string.app_name)).parent!!.children
        .first { SemanticsActions.OnClick in it.config }.click()

    @Test
    fun mainScreenShowsItsCards() {
        // Touching the lazy property builds the activity.
        activity
        val texts = nodes().flatMap { it.texts() }
        for (title in listOf(R.string.str_integration, R.string.str_status, R.string.str_requirement, R.string.str_license)) {
            assertTrue(texts.contains(string(title)))
        }
        assertTrue(texts.contains(string(R.string.str_demonstration_mode)))
        // The status line is the registration string formatted with the no-registration text.
        assertTrue(texts.contains(string(R.string.str_registration_status, string(R.string.str_no_registration))))
    }

    @Test
    fun copyIconsPutTheirTextOnTheClipboardWithAToast() {
        // Set before the activity is built, so each copied value can be checked for it.
        PreferencesManager.deviceHash = "hash-1"
        activity
        val clipboard = activity.getSystemService(ClipboardManager::class.java)!!
        for (label in listOf(R.string.str_device_hash, R.string.str_integration_sample_url, R.string.str_integration_alexa)) {
            val field = waitFor(string(label))
            // Reset so the toast checked below is the one this click raised.
            ShadowToast.reset()
            // The copy icon is the field's first clickable child.
            field.children.first { SemanticsActions.OnClick in it.config }.click()
            val value = field.config[SemanticsProperties.EditableText].text
            assertTrue(value.contains("hash-1"))
            assertEquals(value, clipboard.primaryClip!!.getItemAt(0).text)
            assertEquals(string(R.string.str_copied_clipboard), ShadowToast.getTextOfLatestToast())
        }
    }

    @Test
    fun documentationAndInstallButtonsOpenTheirPages() {
        activity
        for ((button, page) in listOf(R.string.str_documentation to R.string.url_documentation, R.string.str_install_zenriro to R.string.url_store_zenriro)) {
            waitFor(string(button)).click()
            // Each click must start one VIEW intent, taken from Robolectric's queue of started
            // activities.
            val intent = shadowOf(activity).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, intent.action)
            assertEquals(string(page), intent.dataString)
        }
    }

    @Test
    fun menuItemsRunTheirJobs() {
        activity
        openMenu()
        // Menu item labels are matched in upper case.
        waitFor(string(R.string.str_purchase).uppercase()).click()
        assertEquals(string(R.string.str_billing_initializing), ShadowToast.getTextOfLatestToast())
        // The purchase click closes the menu, so its free-trial item must disappear before the
        // menu is opened again.
        waitGone(string(R.string.str_free_trial).uppercase())
        openMenu()
        waitFor(string(R.string.str_free_trial).uppercase()).click()
        waitFor(string(R.string.str_start_trial_today))
        waitFor(string(R.string.str_cancel)).click()
        waitGone(string(R.string.str_start_trial_today))
    }

    @Test
    fun freeTrialConfirmLeadsToTheTrialStatusAndOkClosesIt() {
        activity
        openMenu()
        waitFor(string(R.string.str_free_trial).uppercase()).click()
        waitFor(string(R.string.str_menu_start)).click()
        val chooser = shadowOf(activity).nextStartedActivityForResult.intent
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK,
            Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "user@example.com"))
        // The trial request can't reach its hidden address: the error status is shown.
        waitFor(string(R.string.str_trial_error))
        // OK closes the dialog.
        waitFor(string(android.R.string.ok)).click()
        waitGone(string(R.string.str_trial_error))
    }

    @Test
    fun fixRegistrationRegistersTheDeviceAgain() {
        val before = PreferencesManager.deviceId
        activity
        waitFor(string(R.string.str_fix_registration)).click()
        // Waits for the jobs the click launched on AppCoroutines.scope before the id is read.
        runBlocking { AppCoroutines.scope.coroutineContext.job.children.toList().joinAll() }
        // A new, non-empty id shows the registration ran again.
        assertNotEquals(before, PreferencesManager.deviceId)
        assertFalse(PreferencesManager.deviceId.isEmpty())
    }
}
