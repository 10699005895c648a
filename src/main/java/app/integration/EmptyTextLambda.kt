package app.integration

import c5.i_2
import b5.l_2

/**
 * Change callback that drops the new text and returns l_2.a.
 */
class EmptyTextLambda : i_2(1), l_2 {
    override fun j0(p0: Any?): Any? {
        val value = p0 as String
        return s4.l_2.a
    }

    companion object {
        @JvmField
        val INSTANCE: EmptyTextLambda = EmptyTextLambda()
    }
}
