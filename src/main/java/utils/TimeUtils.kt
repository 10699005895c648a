package utils

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import logging.Level
import logging.Log
import tasks.TaskLauncher
import util.HashHelper

object TimeUtils {
    /** Whether [time] lies less than [window] ms from now (either way, see [isExpired]). */
    fun isRecent(time: Long, window: Long): Boolean = !TaskUtils.isIntervalElapsed(time, window)

    /** Whether more than [window] ms lie between [time] and now; a time in the future counts too. */
    fun isExpired(time: Long, window: Long): Boolean = TaskUtils.isIntervalElapsed(time, window)

    /** The hex digest of [value] ([HashHelper.formatId]); empty when no digest can be made. */
    fun hash(value: String?): String = HashHelper.formatId(value ?: "") ?: ""

    /** Launches [block] in [scope]; an exception it throws is logged instead of reaching the scope. */
    fun safeLaunch(scope: CoroutineScope, block: suspend CoroutineScope.() -> Unit): Job =
        TaskLauncher.launch(scope) {
            try {
                block()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Log.log(Level.Error, "Tasks", "Task failed", e)
            }
        }
}
