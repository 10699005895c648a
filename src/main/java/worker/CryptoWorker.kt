package worker

import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.withContext
import java.util.concurrent.Executors

/** Runs the crypto library's calls one at a time on its own thread. */
class CryptoWorker private constructor() {
    private val dispatcher = Executors.newSingleThreadExecutor { task ->
        Thread(task, "crypto").apply { isDaemon = true }
    }.asCoroutineDispatcher()

    suspend fun <T> execute(block: () -> T): T = withContext(dispatcher) { block() }

    companion object {
        val instance = CryptoWorker()
    }
}
