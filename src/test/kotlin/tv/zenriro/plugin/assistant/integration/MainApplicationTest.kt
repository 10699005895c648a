/*
 * Starts the real MainApplication under Robolectric and checks its startup effects: the
 * library-load failure toast and the Initialize line in debug.log.
 */
package tv.zenriro.plugin.assistant.integration

import app.AppCoroutines
import java.io.File
import kotlinx.coroutines.job
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainApplicationTest {
    @Test
    fun startShowsTheLibraryToastAndLogsTheStartupLine() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is MainApplication)
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Unable to load library: Problem during installation !"))
        // Joining the scope's child jobs waits for startup work launched there to finish before
        // the log is read.
        runBlocking { AppCoroutines.scope.coroutineContext.job.children.toList().joinAll() }
        // single fails if Initialize appears zero times or more than once, so startup is expected
        // to log it exactly once.
        val line = File(app.getExternalFilesDir(null), "debug.log").readLines().single { "Initialize" in it }
        // As LogsViewModel.loadLogs reads it: timestamp, then level/message from column 25.
        assertTrue(line.substring(0, 19).matches(Regex("""\d{4}-\d\d-\d\d \d\d:\d\d:\d\d""")))
        assertTrue(line.substring(25).startsWith("Info/Application: Initialize: 1.5.0 (18["))
    }
}
