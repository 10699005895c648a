package app.integration

/**
 * Wraps another action so each click calls action().
 */
class ForwardingAction(val action: () -> Unit) : () -> Unit {
    override fun invoke() {
        action()
    }
}
