/*
 * Checks the sequence wrappers: transform and drop chained over an iterator, and DropSequence
 * folding a further drop into one by adding counts.
 */
package sequence

import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test

class SequenceTest {
    @Test
    fun dropsTransformedItemsOfAnIterator() {
        // Items 1 to 4 become 10 to 40; dropping 1 and then 1 more leaves 30 and 40.
        val items = DropSequence(TransformSequence(IteratorSequence(listOf(1, 2, 3, 4).iterator())) { it * 10 }, 1)
        assertEquals(listOf(30, 40), SequenceIterable(items.drop(1)).toList())
    }

    @Test
    fun dropsMergeAndNegativeCountsAreRejected() {
        val source = sequenceOf(1, 2, 3)
        val merged = DropSequence(source, 1).drop(1) as DropSequence
        assertSame(source, merged.source)
        assertEquals(2, merged.count)
        assertEquals(listOf(3), merged.toList())
        // A count past the end gives an empty list, not an error.
        assertEquals(emptyList<Int>(), DropSequence(source, 5).toList())
        assertThrows(IllegalArgumentException::class.java) { DropSequence(source, -1) }
    }
}
