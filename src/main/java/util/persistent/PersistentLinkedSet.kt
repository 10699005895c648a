/*
 * Keeps a set in insertion order by mapping each element to a Link that names its neighbours.
 * Sentinel marks either end, and first and last anchor iteration. Add and remove build a new
 * instance instead of changing fields.
 */
package util.persistent

internal class PersistentLinkedSet(
    val first: Any?, val last: Any?,
    val map: PersistentHashMap<Any?, Link>)
    : AbstractSet<Any?>(), PersistentSet<Any?> {
    companion object {
        val EMPTY: PersistentLinkedSet = PersistentLinkedSet(Sentinel, Sentinel, PersistentHashMap.EMPTY)
    }

    override val size: Int
        get() = map.size

    override fun contains(element: Any?): Boolean {
        return map.containsKey(element)
    }

    override fun iterator(): Iterator<Any?> {
        return LinkedSetIterator(first, map)
    }

    override fun add(element: Any?): PersistentSet<Any?> {
        if (map.containsKey(element)) return this
        if (isEmpty()) return PersistentLinkedSet(element,element,map.put(element, Link()))
        // Appending c to a, b rewrites b's link to (a, c) and stores c with (b, Sentinel).
        val prev = map[last]!!
        val newMap = map.put(last, Link(prev.prev, element)).put(element, Link(last))
        return PersistentLinkedSet(first, element, newMap)
    }

    override fun remove(element: Any?): PersistentSet<Any?> {
        var map = map
        val link = map[element] ?: return this
        var first = first
        var last = last
        // Deletes the key at the map's node level, hashing null as 0. It wraps the result with
        // size minus one only when the node changed.
        val newNode = map.node.remove(element?.hashCode() ?: 0, element, 0)
        if (map.node !== newNode) {
            map = if (newNode == null) PersistentHashMap.EMPTY else PersistentHashMap(newNode, map.size - 1)
        }
        val prev = link.prev
        val next = link.next
        if (prev !== Sentinel) {
            val pl = map[prev]!!
            map = map.put(prev, Link(pl.prev, link.next))
        }
        if (next !== Sentinel) {
            val nl = map[next]!!
            map = map.put(next, Link(link.prev, nl.next))
        }
        // Removing a from a, b, c relinks b to (Sentinel, c) and moves first to b.
        if (link.prev === Sentinel) first = link.next
        if (link.next === Sentinel) last = link.prev
        return PersistentLinkedSet(first, last, map)
    }

}
