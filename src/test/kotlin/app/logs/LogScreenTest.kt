package app.logs

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import app.assistant.integration.AppServices
import java.io.File
import java.util.concurrent.TimeUnit
import logging.Log
import logging.Logger
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

fun View.composeRoot(): RootForTest? = this as? RootForTest
    ?: (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).composeRoot() } }

fun View.nodes(): List<SemanticsNode> {
    ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
    return composeRoot()!!.semanticsOwner.getAllSemanticsNodes(true)
}

val SemanticsNode.text get() = config.getOrNull(SemanticsProperties.Text).orEmpty().joinToString(" ")

fun View.texts() = nodes().map { it.text }

fun View.node(text: String) = nodes().first { text in it.text }

fun View.click(text: String) {
    node(text).config[SemanticsActions.OnClick].action!!()
    nodes()
}

/** Idles the main looper until [done] holds, while IO work runs. */
fun View.waitFor(done: (List<String>) -> Boolean) {
    repeat(100) { if (done(texts())) return; Thread.sleep(20) }
    assertTrue(texts().toString(), done(texts()))
}

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LogScreenTest {
    @Test
    fun listsRefreshesSharesAndClearsTheLoggedLines() {
        val app = RuntimeEnvironment.getApplication()
        AppServices.applicationContext = app
        Log.applicationContext = app
        Log.isLogEnabled = true
        Logger.i("T", "first line")
        val activity = Robolectric.buildActivity(LogsActivity::class.java).setup().get()
        val view = activity.window.decorView
        view.waitFor { "T: first line" in it }

        Logger.i("T", "second line")
        view.click("Refresh")
        view.waitFor { "T: second line" in it }

        view.click("Share")
        val chooser = shadowOf(activity).nextStartedActivity
        val email = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals("content://tv.zenriro.plugin.assistant.integration.file_provider/logs/debug.log",
            email.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java).toString())
        assertTrue(email.getStringExtra(Intent.EXTRA_SUBJECT)!!.startsWith("[Support] "))

        view.click("Clear")
        val dialog = ShadowDialog.getLatestDialog().window!!.decorView
        assertTrue("Are you sure?" in dialog.texts())
        dialog.click("Yes")
        view.waitFor { "T: first line" !in it && it.any { t -> t.startsWith("Logger: Logs cleared") } }
        assertTrue(File(app.getExternalFilesDir(null), "debug.log").readLines().single().contains("Logs cleared"))
    }
}
