/*
 * Defines marker symbols for the unlock-fail, locked and unlocked states, Empty wrappers for the
 * locked and unlocked states, and createMutex, which builds a MutexImpl that starts unlocked by
 * default.
 */
package mutex

import r5.s_2

internal val unlockFail = s_2("UNLOCK_FAIL")

internal val locked = s_2("LOCKED")

internal val unlocked = s_2("UNLOCKED")

internal val lockedEmpty = Empty(locked)

internal val unlockedEmpty = Empty(unlocked)

fun createMutex(initiallyLocked: Boolean = false): Mutex =
    MutexImpl(initiallyLocked)
