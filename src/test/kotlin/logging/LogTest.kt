/*
 * Drives Log, Logger2 and Logger against debug.log in the app's external files dir and checks
 * which entries are written and how each line is laid out.
 */
package logging

import android.app.Application
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LogTest {
    @Test
    fun writesEnabledLevelsToDebugLogAsLoadLogsReadsThem() {
        val context = RuntimeEnvironment.getApplication()
        Log.applicationContext = context
        Log.logLevel = Level.Info
        // With logging off, even an Error above the level is expected to leave no line.
        Log.isLogEnabled = false
        Log.log(Level.Error, "T", "while off")
        Log.isLogEnabled = true
        // Debug sits below the Info level set above, so this entry must be dropped too.
        Logger2.log(Logger2.LogLevel.Debug, "T", "below the level")
        Logger.log(Logger.Level.Error, "T", "failed", IllegalStateException("cause"))
        Logger.i("T", "info")

        val lines = File(context.getExternalFilesDir(null), "debug.log").readLines()
        // Other tests' background work (analytics dispatch, billing client) may log meanwhile: only tag T counts.
        val entries = lines.filter { it.getOrNull(23) == ' ' && it.getOrNull(24) == ' ' && it.contains("/T: ") }
        // Each kept line is expected to start its level/tag: message text at column 25, after a
        // 19-character timestamp.
        assertEquals(listOf("Error/T: failed", "Info/T: info"), entries.map { it.substring(25) })
        assertTrue(entries[0].substring(0, 19).matches(Regex("""\d{4}-\d\d-\d\d \d\d:\d\d:\d\d""")))
        // The throwable's stack trace is expected on the line right after its entry.
        assertTrue(lines[lines.indexOf(entries[0]) + 1].startsWith("java.lang.IllegalStateException: cause"))
    }
}
