/*
 * Click action that collapses a menu by setting the given state's expanded flag to false.
 */
package app.integration

import x.s0_2

class CloseMenuAction(val state: s0_2) : () -> Unit {
    override fun invoke() {
        ExpandState.Setter.setExpanded(state, false)
    }
}
