package app.integration

import x.s0_2

/**
 * Runs the wrapped action first, then sets expanded to false.
 */
class ForwardingCollapseAction(
    val action: () -> Unit,
    val expanded: s0_2
) : () -> Unit {
    override fun invoke() {
        action()
        ExpandState.Setter.setExpanded(expanded, false)
    }
}
