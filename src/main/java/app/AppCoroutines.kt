package app

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * The application-wide scope for background work (disk, network). SupervisorJob keeps one failed
 * task from cancelling the others.
 */
object AppCoroutines {
    val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
}

/** The same scope under the name some callers use. */
typealias AppScope = AppCoroutines
