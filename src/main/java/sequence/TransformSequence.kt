/*
 * Maps source elements lazily: each next pulls one element and applies transform, and each
 * iterator() call starts a fresh source iterator.
 */
package sequence

public class TransformSequence<T, R>(val source: Sequence<T>, val transform: (T) -> R) : Sequence<R> {

  public override fun iterator(): Iterator<R> {
    return this.TransformIterator()
  }

  private inner class TransformIterator : Iterator<R> {

    private val iterator: Iterator<T> = source.iterator()

    public override fun hasNext(): Boolean {
      return this.iterator.hasNext()
    }

    public override fun next(): R {
      return transform(this.iterator.next())
    }
  }
}
