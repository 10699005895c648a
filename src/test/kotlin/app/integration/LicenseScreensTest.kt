/*
 * Walks MainActivity's licence card through Compose semantics. buttons collects every clickable
 * node across all windows, dialogs included, keyed to its joined text, and click invokes a node's
 * OnClick action directly. The test taps the first licence button, then the second, confirms,
 * answers the account chooser with a picked account and waits for the view model's trial status.
 */
package app.integration

import android.accounts.AccountManager
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import androidx.activity.ComponentActivity
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.lifecycle.ViewModelProvider
import java.util.concurrent.TimeUnit.MILLISECONDS
import app.iap.FirebaseManager
import integration.viewmodel.IntegrationViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import tv.zenriro.plugin.assistant.integration.MainActivity
import tv.zenriro.plugin.assistant.integration.R

@RunWith(RobolectricTestRunner::class)
class LicenseScreensTest {
    /**
     * Depth-first search for the first Compose root of a view tree; null when there is none.
     */
    private fun root(view: View): RootForTest? = view as? RootForTest
        ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { root(g.getChildAt(it)) } }

    /** The clickable nodes of every window with their texts. */
    private fun buttons(): Map<SemanticsNode, String> {
        // Idling first lets pending recomposition and newly opened windows appear before the nodes
        // are read.
        shadowOf(Looper.getMainLooper()).idle()
        val windows = WindowManagerGlobal.getInstance()
        // Windows without a Compose root are dropped; a node's label is its Text values joined
        // with commas, empty if it has none.
        return windows.viewRootNames.mapNotNull { root(windows.getRootView(it)) }
            .flatMap { it.semanticsOwner.getAllSemanticsNodes(true) }
            .filter { SemanticsActions.OnClick in it.config }
            .associateWith { it.config.getOrElse(SemanticsProperties.Text) { emptyList() }.joinToString() }
    }

    /**
     * index picks among nodes with the same label in the map's order, which follows the window and
     * node traversal; elementAt throws when there are fewer matches.
     */
    private fun click(text: String, index: Int = 0) =
        buttons().filterValues { it == text }.keys.elementAt(index).config[SemanticsActions.OnClick].action!!()

    /**
     * The licence card's unlock sets billing up (no store here); its second button, once confirmed, picks an
     * account for the trial request, which ends in the error status. The licence stays locked.
     */
    @Test
    fun licenceCardUnlockAndAccountChooser() {
        val activity: ComponentActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val licence = activity.getString(R.string.str_license)
        click(licence)
        assertEquals(activity.getString(R.string.str_billing_initializing), ShadowToast.getTextOfLatestToast())
        // Index 1 is the second clickable node with the licence label.
        click(licence, 1)
        // Confirms the dialog the second button opened.
        click(activity.getString(android.R.string.ok))
        val chooser = shadowOf(activity).nextStartedActivityForResult.intent
        // The chooser is limited to a single allowed account type.
        assertEquals("com.google", chooser.getStringArrayExtra("allowableAccountTypes")!!.single())
        // Answers the chooser as if an account had been picked, which starts the trial request.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "a@b.c"))
        val trialStatus = ViewModelProvider(activity)[IntegrationViewModel::class.java].trialStatus
        // Up to 100 rounds, each moving the main looper clock 50 ms, so at most 5 s of looper time
        // pass.
        repeat(100) { if (trialStatus.value == null) shadowOf(Looper.getMainLooper()).idleFor(50, MILLISECONDS) }
        // The pair expected after the failed request: status 2 with -1.
        assertEquals(Pair(2, -1L), trialStatus.value)
        assertFalse(FirebaseManager.isUnlocked())
    }
}
