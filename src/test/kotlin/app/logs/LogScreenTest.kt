/*
 * Holds Compose-semantics helpers for views and a test of LogsActivity. nodes pauses Robolectric's
 * Choreographer and idles 100 ms, so each read renders the latest frame; node, texts, click and
 * waitFor all go through it. openFromMenu taps the main screen's only button without text, taps
 * the item in the newest window and builds the activity that tap started. The test then logs,
 * refreshes, shares and clears lines, checking both the screen and debug.log.
 */
package app.logs

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import java.io.File
import java.util.concurrent.TimeUnit
import logging.Logger
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowWindowManagerImpl
import tv.zenriro.plugin.assistant.integration.MainActivity

/**
 * Depth-first search for the first Compose root in this view's tree; null when there is none.
 */
fun View.composeRoot(): RootForTest? = this as? RootForTest
    ?: (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).composeRoot() } }

fun View.nodes(): List<SemanticsNode> {
    // The pause is repeated on every call, so frames come only from the 100 ms idle that follows.
    ShadowChoreographer.setPaused(true)
    ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
    // The !! fails when the view holds no Compose content.
    return composeRoot()!!.semanticsOwner.getAllSemanticsNodes(true)
}

/**
 * Text values joined with spaces; empty for a node without text, which openFromMenu uses to pick
 * out the menu button.
 */
val SemanticsNode.text get() = config.getOrNull(SemanticsProperties.Text).orEmpty().joinToString(" ")

fun View.texts() = nodes().map { it.text }

/**
 * Substring match, first node wins; first throws when no node contains the text.
 */
fun View.node(text: String) = nodes().first { text in it.text }

fun View.click(text: String) {
    node(text).config[SemanticsActions.OnClick].action!!()
    // Reading again after the click idles the looper, so the click's effects show.
    nodes()
}

/**
 * Windows in the order Robolectric's window manager holds them; callers take the last as the
 * newest.
 */
fun Activity.windows(): List<View> = Shadow.extract<ShadowWindowManagerImpl>(windowManager).views

/** Opens [item] of the main screen's overflow menu, and the activity it starts. */
inline fun <reified A : Activity> Activity.openFromMenu(item: String): A {
    val main = window.decorView
    // single fails the test unless exactly one button has no text.
    main.nodes().single { it.config.getOrNull(SemanticsProperties.Role) == Role.Button && it.text.isEmpty() }
        .config[SemanticsActions.OnClick].action!!()
    // Idling here lets the menu window be added before it is looked up.
    main.nodes()
    windows().last().click(item)
    // The activity is built from the intent the menu item started, so it gets that intent's data
    // and extras.
    return Robolectric.buildActivity(A::class.java, shadowOf(this).nextStartedActivity).setup().get()
}

/** Idles the main looper until [done] holds, while IO work runs. */
fun View.waitFor(done: (List<String>) -> Boolean) {
    // Up to 300 tries 20 ms apart, each idling the looper; the final assertion shows the texts
    // last seen.
    repeat(300) { if (done(texts())) return; Thread.sleep(20) }
    assertTrue(texts().toString(), done(texts()))
}

@RunWith(RobolectricTestRunner::class)
class LogScreenTest {
    @Test
    fun listsRefreshesSharesAndClearsTheLoggedLines() {
        // Logged before the app starts, so the first listing must already hold it.
        Logger.log(Logger.Level.Error, "T", "first line")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val activity = main.openFromMenu<LogsActivity>("Logs")
        val view = activity.window.decorView
        // Lines are shown as tag, colon, message.
        view.waitFor { "T: first line" in it }

        Logger.i("T", "second line")
        view.click("Refresh")
        view.waitFor { "T: second line" in it }

        view.click("Share")
        val chooser = shadowOf(activity).nextStartedActivity
        // The chooser wraps the email intent, which carries the log file and the subject.
        val email = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals("content://tv.zenriro.plugin.assistant.integration.file_provider/logs/debug.log",
            email.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java).toString())
        assertTrue(email.getStringExtra(Intent.EXTRA_SUBJECT)!!.startsWith("[Support] "))

        view.click("Clear")
        val dialog = activity.windows().last()
        assertTrue("Are you sure?" in dialog.texts())
        dialog.click("Yes")
        // Clearing logs a line of its own, so the list must lose every T line yet show the clear
        // notice.
        view.waitFor { it.none { t -> t.startsWith("T: ") } && it.any { t -> t.startsWith("Logger: Logs cleared") } }
        val file = File(activity.getExternalFilesDir(null), "debug.log").readText()
        // The file itself must hold the notice and no line tagged T.
        assertTrue("Logs cleared" in file && "/T: " !in file)
    }
}
