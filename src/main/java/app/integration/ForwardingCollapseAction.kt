package app.integration

import x.s0_2

/**
 * Runs the wrapped action first, then sets state2's expanded flag to false.
 */
class ForwardingCollapseAction(
    val state: () -> Unit,
    val state2: s0_2
) : () -> Unit {
    override fun invoke() {
        state()
        ExpandState.Setter.setExpanded(state2, false)
    }
}
