/*
 * Adapts a sequence to Iterable by delegating each iterator() call to it.
 */
package sequence

public class SequenceIterable<T>(val source: Sequence<T>) : Iterable<T> {

  public override fun iterator(): Iterator<T> {
    return this.source.iterator()
  }
}
