package app.integration

import b5.a_2
import c5.i_2
import s4.l_2
import x.s0_2

/**
 * Runs the wrapped action first, then sets state2's expanded flag to false.
 */
class ForwardingCollapseAction(
    val state: a_2,
    val state2: s0_2
) : i_2(0),
    a_2 {
    override fun t(): Any? {
        state.t()
        ExpandState.Setter.setExpanded(state2, false)
        return l_2.a
    }
}
