/*
 * Checks createMutex's owner-tagged locking: a suspended lock waits for unlock, tryLock refuses
 * while the mutex is held, unlock by a non-owner throws, and a cancelled waiter hands the mutex
 * back.
 */
package mutex

import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class MutexTest {
    @Test
    fun waitingLockGetsTheMutexOnUnlock() = runBlocking {
        val mutex = createMutex()
        mutex.lock("a")
        val waiter = launch { mutex.lock("b") }
        // yield lets the launched waiter run up to its suspended lock before the assertion.
        yield()
        assertTrue(waiter.isActive)
        mutex.unlock("a")
        waiter.join()
        // After the handoff b owns the mutex, so c is refused until b unlocks.
        assertFalse(mutex.tryLock("c"))
        mutex.unlock("b")
        assertTrue(mutex.tryLock("c"))
    }

    @Test
    fun heldMutexRefusesOthersAndCancelledWaiterGivesItBack() = runBlocking {
        val mutex = createMutex()
        assertTrue(mutex.tryLock("a"))
        assertFalse(mutex.tryLock("b"))
        assertThrows(IllegalStateException::class.java) { mutex.unlock("b") }
        // Handed the mutex, the waiter is cancelled before it runs: the mutex comes free again.
        val waiter = launch { mutex.lock("b") }
        yield()
        mutex.unlock("a")
        waiter.cancel()
        waiter.join()
        assertTrue(mutex.tryLock("c"))
    }
}
