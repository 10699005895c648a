package app.integration

/**
 * Same forwarding as ConfirmButtonAction. It is used for the sheet's dismiss button, and each invoke
 * runs action once.
 */
internal class DismissButtonAction(
    private val action: () -> Unit
) : () -> Unit {
    override fun invoke() {
        action()
    }
}
