package app.integration

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import tasks.TaskLauncher

/** Starts a job in a scope ([TaskLauncher.launch] under the name the status card uses). */
object BackgroundJob {
    fun schedule(scope: CoroutineScope, job: suspend () -> Unit): Job = TaskLauncher.launch(scope) { job() }
}
