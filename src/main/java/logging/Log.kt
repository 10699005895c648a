package logging

import android.content.Context
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The log levels, lowest first. Callers name them through the loggers' nested holders
 * ([Log.Level], [Logger.LogLevel], [Logger2.LogLevel], [BaseLogger.Level], ...), which all give these values.
 */
enum class Level { Debug, Info, Error }

/** Gives the [Level] values under each name callers use for the levels. */
open class Levels {
    val Debug = logging.Level.Debug
    val Info = logging.Level.Info
    val Error = logging.Level.Error
}

/**
 * The app's logger: the other names ([Logger], [Logger2], [AppLogger.INSTANCE]) hand on to it.
 * Lines go to `debug.log` in the external files folder of [applicationContext], one per entry:
 * `yyyy-MM-dd HH:mm:ss.SSS  Level/tag: message`, the level at column 25, as LogsViewModel.loadLogs
 * reads them back; a throwable's stack trace follows on the next lines.
 */
object Log {
    object Level : Levels()
    object LogLevel : Levels()

    /** Entries below this level are dropped. */
    @Volatile
    var logLevel: logging.Level = logging.Level.Debug

    /** Nothing is written while false. */
    @Volatile
    var isLogEnabled: Boolean = false

    /** Its external files folder holds debug.log; nothing is written while it is null. */
    @Volatile
    var applicationContext: Context? = null

    private val timeFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US)

    fun isLoggable(level: logging.Level): Boolean = isLogEnabled && level >= logLevel

    fun isLogLevelEnabled(level: logging.Level): Boolean = isLoggable(level)

    @Synchronized
    fun log(level: logging.Level, tag: String, message: String, throwable: Throwable? = null) {
        if (!isLoggable(level)) return
        val folder = applicationContext?.getExternalFilesDir(null) ?: return
        val line = "${timeFormat.format(Date())}  ${level.name}/$tag: $message\n"
        runCatching {
            File(folder, "debug.log").appendText(line + (throwable?.stackTraceToString() ?: ""))
        }
    }
}
