package util.persistent

/**
 * A persistent hash map: put and node.remove give new versions sharing the unchanged parts and leave
 * this one as it was. A key's hash is its hashCode, 0 for null.
 */
internal class PersistentHashMap<out K, out V>(
    val node: TrieNode<@UnsafeVariance K, @UnsafeVariance V>,
    val size: Int
) {
    companion object {
        val EMPTY = PersistentHashMap<Nothing, Nothing>(TrieNode(0, arrayOf()), 0)
    }

    fun containsKey(key: @UnsafeVariance K): Boolean = node.find(key?.hashCode() ?: 0, key, 0) != null

    operator fun get(key: @UnsafeVariance K): V? = node.find(key?.hashCode() ?: 0, key, 0)?.value

    fun put(key: @UnsafeVariance K, value: @UnsafeVariance V): PersistentHashMap<K, V> =
        PersistentHashMap(node.put(key?.hashCode() ?: 0, key, value, 0), if (containsKey(key)) size else size + 1)
}

internal class Entry<K, V>(val key: K, val value: V)

/**
 * A node of a hash array mapped trie: each level takes 5 bits of the hash, low bits first. A set
 * bit of bitmap has a slot holding an Entry or a deeper node. Past the 32 bits of the hash
 * (shift >= 32) a node holds the colliding entries in a plain list.
 */
internal class TrieNode<K, V>(private val bitmap: Int, private val slots: Array<Any?>) {

    private fun bit(hash: Int, shift: Int): Int = 1 shl ((hash ushr shift) and 31)

    private fun index(bit: Int): Int = Integer.bitCount(bitmap and (bit - 1))

    @Suppress("UNCHECKED_CAST")
    fun find(hash: Int, key: K, shift: Int): Entry<K, V>? {
        if (shift >= 32) return slots.firstOrNull { (it as Entry<K, V>).key == key } as Entry<K, V>?
        val bit = bit(hash, shift)
        if (bitmap and bit == 0) return null
        return when (val slot = slots[index(bit)]) {
            is TrieNode<*, *> -> (slot as TrieNode<K, V>).find(hash, key, shift + 5)
            else -> (slot as Entry<K, V>).takeIf { it.key == key }
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun put(hash: Int, key: K, value: V, shift: Int): TrieNode<K, V> {
        if (shift >= 32) {
            val i = slots.indexOfFirst { (it as Entry<K, V>).key == key }
            if (i < 0) return TrieNode(0, slots + Entry(key, value))
            return TrieNode(0, slots.copyOf().also { it[i] = Entry(key, value) })
        }
        val bit = bit(hash, shift)
        val i = index(bit)
        if (bitmap and bit == 0) {
            val newSlots = arrayOfNulls<Any?>(slots.size + 1)
            slots.copyInto(newSlots, 0, 0, i)
            newSlots[i] = Entry(key, value)
            slots.copyInto(newSlots, i + 1, i)
            return TrieNode(bitmap or bit, newSlots)
        }
        val slot = slots[i]
        val newSlot = when {
            slot is TrieNode<*, *> -> (slot as TrieNode<K, V>).put(hash, key, value, shift + 5)
            (slot as Entry<K, V>).key == key -> Entry(key, value)
            // Two keys share this slot: both go one level deeper.
            else -> TrieNode<K, V>(0, arrayOf()).put(slot.key?.hashCode() ?: 0, slot.key, slot.value, shift + 5)
                .put(hash, key, value, shift + 5)
        }
        return TrieNode(bitmap, slots.copyOf().also { it[i] = newSlot })
    }

    /**
     * Gives this node without the key: itself when the key is absent, null when nothing is left.
     */
    @Suppress("UNCHECKED_CAST")
    fun remove(hash: Int, key: K, shift: Int): TrieNode<K, V>? {
        if (shift >= 32) {
            val i = slots.indexOfFirst { (it as Entry<K, V>).key == key }
            if (i < 0) return this
            return if (slots.size == 1) null else TrieNode(0, slots.filterIndexed { j, _ -> j != i }.toTypedArray())
        }
        val bit = bit(hash, shift)
        if (bitmap and bit == 0) return this
        val i = index(bit)
        val slot = slots[i]
        if (slot is TrieNode<*, *>) {
            val newSlot = (slot as TrieNode<K, V>).remove(hash, key, shift + 5)
            if (newSlot === slot) return this
            if (newSlot != null) return TrieNode(bitmap, slots.copyOf().also { it[i] = newSlot })
        } else if ((slot as Entry<K, V>).key != key) {
            return this
        }
        if (slots.size == 1) return null
        return TrieNode(bitmap xor bit, arrayOfNulls<Any?>(slots.size - 1).also {
            slots.copyInto(it, 0, 0, i)
            slots.copyInto(it, i, i + 1)
        })
    }
}
