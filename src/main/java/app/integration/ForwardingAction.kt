package app.integration

import b5.a_2
import c5.i_2
import s4.l_2

/**
 * Wraps another action so each click calls action.t() and returns l_2.a.
 */
class ForwardingAction(val action: a_2) : i_2(0), a_2 {
    override fun t(): Any? {
        action.t()
        return l_2.a
    }
}
