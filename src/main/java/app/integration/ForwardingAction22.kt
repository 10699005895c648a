package app.integration

/**
 * Same forwarding as ForwardingAction2. It is used for the sheet's dismiss button, and each invoke
 * runs action once.
 */
internal class ForwardingAction22(
    private val action: () -> Unit
) : () -> Unit {
    override fun invoke() {
        action()
    }
}
