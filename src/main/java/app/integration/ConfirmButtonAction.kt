/*
 * Function object that runs the wrapped lambda once per invoke.
 */
package app.integration

internal class ConfirmButtonAction(
    private val action: () -> Unit
) : () -> Unit {
    override fun invoke() {
        action()
    }
}
