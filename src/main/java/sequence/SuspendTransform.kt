/*
 * Declares one suspending transform from any value to any value.
 */
package sequence

public abstract class SuspendTransform {

  public abstract suspend fun transform(value: Any): Any
}
