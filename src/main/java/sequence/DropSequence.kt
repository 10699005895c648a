/*
 * Lazily skips the first count elements of a source sequence. Each iterator discards them on its
 * first hasNext or next call.
 */
package sequence

public class DropSequence<T>(val source: Sequence<T>, val count: Int) : Sequence<T>, DropTakeSequence<T> {

  init {
    if(this.count < 0) {
      throw IllegalArgumentException("count must be non-negative, but was ${this.count}.")
    }
  }

  public override fun drop(n: Int): Sequence<T> {
    val total = this.count + n
    // Chained drops merge into a single drop over the source, so drop 2 then drop 3 becomes drop
    // 5. If the sum overflows Int and turns negative, the drop nests instead.
    return if (total < 0) DropSequence(this, n) else DropSequence(this.source, total)
  }

  public override fun iterator(): Iterator<T> {
    return DropIterator(this)
  }

  private class DropIterator<T>(sequence: DropSequence<T>) : Iterator<T> {

    private val iterator: Iterator<T> = sequence.source.iterator()

    private var left: Int = sequence.count

    public override fun hasNext(): Boolean {
      drop()
      return this.iterator.hasNext()
    }

    public override fun next(): T {
      drop()
      return this.iterator.next()
    }

    // Skips the leading elements that are still to be dropped.
    private fun drop() {
      while (this.left > 0 && this.iterator.hasNext()) {
        this.iterator.next()
        this.left--
      }
    }
  }
}
