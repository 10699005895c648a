/*
 * Function object forwarding each invoke to the wrapped lambda exactly once.
 */
package app.integration

internal class ForwardingAction3(
    private val action: () -> Unit
) : () -> Unit {
    override fun invoke() {
        action()
    }
}
