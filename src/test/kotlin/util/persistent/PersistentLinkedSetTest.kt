/*
 * Checks PersistentLinkedSet's insertion order and persistence: each add or remove returns a new
 * set, while earlier versions keep their contents.
 */
package util.persistent

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class PersistentLinkedSetTest {
    @Test
    fun keepsInsertionOrderThroughAddAndRemove() {
        val abc = PersistentLinkedSet.EMPTY.add("a").add("b").add("c")
        assertEquals(listOf("a", "b", "c"), abc.toList())
        assertEquals(listOf("a", "c"), abc.remove("b").toList())
        // Removing a and adding it back moves it to the end.
        assertEquals(listOf("b", "c", "a"), abc.remove("a").add("a").toList())
        assertEquals(listOf("a", "b"), abc.remove("c").toList())
        // Adding an element that is already present leaves the order unchanged.
        assertEquals(listOf("a", "b", "c"), abc.add("a").toList())
        assertTrue(abc.remove("b").remove("a").remove("c").isEmpty())
    }

    @Test
    fun oldVersionsStayUnchanged() {
        // "Aa" and "BB" share a hash code.
        val keys = (0 until 300).map { "k$it" } + listOf("Aa", "BB", null)
        val all = keys.fold(PersistentLinkedSet.EMPTY as PersistentSet<Any?>) { set, key -> set.add(key) }
        val odd = keys.filterIndexed { i, _ -> i % 2 == 1 }
        val even = odd.fold(all) { set, key -> set.remove(key) }
        assertEquals(keys, all.toList())
        assertEquals(keys - odd.toSet(), even.toList())
        assertEquals(keys.size - odd.size, even.size)
        assertTrue(odd.none { it in even } && keys.all { it in all })
        assertTrue(keys.fold(all) { set, key -> set.remove(key) }.isEmpty())
        // all is checked again after the removals to show that they left it unchanged.
        assertEquals(keys, all.toList())
    }
}
