package logging

import android.content.Context

/** [Log] under the name some callers use. */
object Logger {
    object Level : Levels()
    object LogLevel : Levels()
    object Log : Levels()

    val context: Context?
        get() = logging.Log.applicationContext

    fun isLoggable(level: logging.Level): Boolean = logging.Log.isLoggable(level)

    fun log(level: logging.Level, tag: String, message: String, throwable: Throwable? = null) =
        logging.Log.log(level, tag, message, throwable)

    fun i(tag: String, message: String) = logging.Log.log(logging.Level.Info, tag, message)
}

/** [Log] under the name some callers use. */
object Logger2 {
    object LogLevel : Levels()

    fun isLoggable(level: Level): Boolean = Log.isLoggable(level)

    fun log(level: Level, tag: String, message: String, throwable: Throwable? = null) =
        Log.log(level, tag, message, throwable)
}

/** Names the levels for its callers. */
object BaseLogger {
    object Level : Levels()
}

/** Names the levels for its callers. */
object LogSink {
    object Level : Levels()
}

/** Gives [Log] as INSTANCE. */
object AppLogger {
    val INSTANCE: Log
        get() = Log
}
