package sequence

/**
 * A sequence that merges a further drop into itself instead of wrapping itself in another sequence.
 */
public interface DropTakeSequence<T> : Sequence<T> {

  public fun drop(n: Int): Sequence<T>
}
