package mutex

import r5.h_2
import r5.i_2

/**
 * Adds a waiter node to the mutex's queue only while the mutex state is still [expectedState].
 */
class TryLockDesc(
    newNode: i_2,
    @JvmField val mutex: MutexImpl,
    @JvmField val expectedState: Any?
) : i_2.a_2(newNode) {
    // Passes (null) only while the mutex state is still the expected one
    override fun c(affected: i_2): Any? =
        if (mutex._state.value === expectedState) null else h_2.a
}
