/*
 * Same shape as ActionWrapper: invoke calls the wrapped lambda, returning Unit.
 */
package app.integration

class ActionWrapperAlt(private val wrapped: () -> Unit) : () -> Unit {
    override fun invoke() {
        wrapped()
    }
}
