package app.logs.model

/**
 * A line of debug.log: [level] 1 for an error, 2 for info; [date] its timestamp on two lines; [message] the
 * tag and text.
 */
data class LogEntry(val level: Int, val date: String, val message: String)
