package mutex

import r5.h_2
import r5.i_2

/**
 * Ties a queue operation to a mutex and its expected owner.
 */
class TryLockDesc(
    queue: i_2,
    @JvmField val mutex: MutexImpl,
    @JvmField val owner: Any?
) : i_2.a_2(queue) {
    // Passes (null) only while the mutex state is still the expected one
    override fun c(affected: i_2): Any? =
        if (mutex._state.value === owner) null else h_2.a
}
