/*
 * Hands the scope and block to TaskLauncher.launch and returns its Job.
 */
package utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import tasks.TaskLauncher

object Coroutines {
    fun launch(scope: CoroutineScope, block: suspend CoroutineScope.() -> Unit): Job = TaskLauncher.launch(scope, block)
}
