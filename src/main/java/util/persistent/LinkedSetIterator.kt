package util.persistent

/**
 * Walks the elements of a PersistentLinkedSet from first along the next links until Sentinel.
 */
internal class LinkedSetIterator(
    private var next: Any?,
    private val map: PersistentHashMap<Any?, Link>
) : Iterator<Any?> {
    override fun hasNext(): Boolean = next !== Sentinel

    override fun next(): Any? {
        if (!hasNext()) throw NoSuchElementException()
        val element = next
        next = map[element]!!.next
        return element
    }
}
