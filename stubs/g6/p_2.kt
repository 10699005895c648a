// R8 name of kotlinx.coroutines' launch: `g(scope, block)` starts block in scope.
package g6

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

object p_2 {
    fun g(scope: CoroutineScope, block: suspend () -> Unit): Job = scope.launch { block() }
}
