package mutex

// Releases the mutex for the given owner when invoked
class UnlockOnCancel(@JvmField val mutex: MutexImpl, @JvmField val owner: Any?) :
    (Throwable) -> Unit {

    /**
     * The cause is ignored; unlock always uses the owner captured at construction.
     */
    override fun invoke(cause: Throwable) {
        mutex.unlock(owner)
    }
}
