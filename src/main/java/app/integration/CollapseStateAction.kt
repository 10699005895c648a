package app.integration

import b5.a_2
import c5.i_2
import s4.l_2
import x.s0_2

/**
 * Sets the expanded flag in state to true on each call.
 */
class CollapseStateAction(
    val state: s0_2,
) : i_2(0), a_2 {
    override fun t(): Any? {
        ExpandState.Setter.setExpanded(state, true)
        return l_2.a
    }
}
