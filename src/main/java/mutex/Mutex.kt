/*
 * Declares a mutex with owner-tagged suspending lock, non-blocking tryLock, and unlock.
 */
package mutex

interface Mutex {

    suspend fun lock(owner: Any?)

    fun tryLock(owner: Any?): Boolean

    fun unlock(owner: Any?): Unit
}
