/*
 * A (String) -> Unit whose invoke ignores its argument and does nothing.
 */
package app.integration

object EmptyStringHandler : (String) -> Unit {
    override fun invoke(value: String) {
    }
}
