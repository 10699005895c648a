package app.integration

import x.s0_2

/**
 * The open flag of the overflow menu.
 */
object ExpandState {
    object Setter {
        fun setExpanded(state: s0_2, expanded: Boolean) {
            state.value = expanded
        }
    }
}
