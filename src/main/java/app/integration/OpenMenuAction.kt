/*
 * Click action that expands a menu by setting the given state's expanded flag to true.
 */
package app.integration

import x.s0_2

class OpenMenuAction(
    val state: s0_2,
) : () -> Unit {
    override fun invoke() {
        ExpandState.Setter.setExpanded(state, true)
    }
}
