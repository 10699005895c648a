package mutex

import kotlinx.atomicfu.atomic
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.suspendCancellableCoroutine
import r5.i_2

/**
 * The state is an Empty (holding unlocked, or the owner, or locked for a null owner) while no lock
 * call waits, else a LockedQueue of the waiting calls. unlock hands the mutex to the first waiter
 * that is still active; a waiter cancelled after that gives it back through UnlockOnCancel.
 */
@OptIn(InternalCoroutinesApi::class, ExperimentalCoroutinesApi::class)
class MutexImpl(locked: Boolean) : Mutex {

    internal val _state = atomic<Any?>(if (locked) lockedEmpty else unlockedEmpty)

    private class LockedQueue(@Volatile @JvmField var owner: Any) : i_2()

    private class LockWaiter(@JvmField val owner: Any?, @JvmField val cont: CancellableContinuation<Unit>) : i_2()

    override fun tryLock(owner: Any?): Boolean {
        while (true) {
            when (val state = _state.value) {
                is Empty -> {
                    if (state.value !== unlocked) return false
                    if (_state.compareAndSet(state, if (owner == null) lockedEmpty else Empty(owner))) return true
                }
                is LockedQueue -> return false
                else -> error("Illegal state $state")
            }
        }
    }

    override suspend fun lock(owner: Any?) {
        if (tryLock(owner)) return
        suspendCancellableCoroutine<Unit> { cont ->
            val waiter = LockWaiter(owner, cont)
            while (true) {
                when (val state = _state.value) {
                    is Empty -> if (state.value !== unlocked) {
                        // Held: the mutex gets a queue to wait in, then this tries again.
                        _state.compareAndSet(state, LockedQueue(state.value!!))
                    } else if (_state.compareAndSet(state, if (owner == null) lockedEmpty else Empty(owner))) {
                        cont.resume(Unit, UnlockOnCancel(this, owner))
                        return@suspendCancellableCoroutine
                    }
                    // Joins the queue only while it is still the state, else tries again.
                    is LockedQueue -> if (state.addLastIf(TryLockDesc(waiter, this, state))) {
                        cont.invokeOnCancellation { waiter.remove() }
                        return@suspendCancellableCoroutine
                    }
                    else -> error("Illegal state $state")
                }
            }
        }
    }

    override fun unlock(owner: Any?) {
        while (true) {
            when (val state = _state.value) {
                is Empty -> {
                    check(if (owner == null) state.value !== unlocked else state.value === owner) {
                        "Mutex is locked by ${state.value} but expected $owner"
                    }
                    if (_state.compareAndSet(state, unlockedEmpty)) return
                }
                is LockedQueue -> {
                    check(owner == null || state.owner === owner) { "Mutex is locked by ${state.owner} but expected $owner" }
                    val waiter = state.removeFirstOrNull() as LockWaiter?
                    if (waiter == null) {
                        // Holding the queue, no waiter can join it between the check and the swap.
                        if (synchronized(state) { state.isEmpty && _state.compareAndSet(state, unlockedEmpty) }) return
                    } else {
                        val token = waiter.cont.tryResume(Unit, null, UnlockOnCancel(this, waiter.owner))
                        if (token != null) {
                            state.owner = waiter.owner ?: locked
                            waiter.cont.completeResume(token)
                            return
                        }
                    }
                }
                else -> error("Illegal state $state")
            }
        }
    }
}
