/*
 * Extension that launches a block in the receiver scope through TaskLauncher.
 */
package util

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import tasks.TaskLauncher

fun CoroutineScope.launchTask(block: suspend CoroutineScope.() -> Unit): Job = TaskLauncher.launch(this, block)
