package util.persistent

/**
 * A set that is never changed: add and remove return a new set and leave this one as it was.
 */
internal interface PersistentSet<E> : Set<E> {
    fun add(element: E): PersistentSet<E>

    fun remove(element: E): PersistentSet<E>
}
