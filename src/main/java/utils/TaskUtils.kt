package utils

import kotlinx.coroutines.channels.SendChannel
import kotlin.math.abs

object TaskUtils {
    /** Queues a task on a task channel without suspending; it is dropped if the channel is closed. */
    fun offer(channel: SendChannel<suspend () -> Unit>, task: suspend () -> Unit) {
        channel.trySend(task)
    }

    /**
     * Whether more than [interval] ms lie between [since] and now. A time in the future counts as
     * far off too, so a clock set backwards never holds a check back.
     */
    fun isIntervalElapsed(since: Long, interval: Long): Boolean =
        abs(System.currentTimeMillis() - since) > interval
}
