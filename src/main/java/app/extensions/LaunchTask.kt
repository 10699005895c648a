/*
 * Starts block as a job in scope through TaskLauncher.launch, returning its Job.
 */
package app.extensions

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import tasks.TaskLauncher

fun launchTask(scope: CoroutineScope, block: suspend CoroutineScope.() -> Unit): Job = TaskLauncher.launch(scope, block)
