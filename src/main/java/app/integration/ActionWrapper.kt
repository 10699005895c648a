/*
 * Function object whose invoke runs the wrapped no-argument lambda once.
 */
package app.integration

class ActionWrapper(private val wrapped: () -> Unit) : () -> Unit {
    override fun invoke() {
        wrapped()
    }
}
