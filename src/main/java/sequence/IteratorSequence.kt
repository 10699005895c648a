/*
 * Each iterator() call returns the same wrapped iterator, so it can be walked only once.
 */
package sequence

public class IteratorSequence<T>(val iterator: Iterator<T>) : Sequence<T> {

  public override fun iterator(): Iterator<T> {
    return this.iterator
  }
}
