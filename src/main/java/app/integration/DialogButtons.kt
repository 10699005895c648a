/*
 * Holds okContent, a lambda wrapped by x.g_2.D that passes the platform OK string through v0_2.u
 * to d4_2.c; TrialStatus uses it as its dialog button.
 */
package app.integration

import n.u0_2
import t.d4_2
import x.h_2
import z0.v0_2

object DialogButtons {

    val okContent = x.g_2.D(-985532454, false, { scope: u0_2, composer: h_2, changed: Int ->
        if (((changed and 0x51) xor 0x10) != 0 || !composer.k()) {
            val ok = v0_2.u(android.R.string.ok, composer)
            d4_2.c(ok, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, null, composer, 0, 0x40, 0xFFFE)
            Unit
        } else {
            composer.i()
        }
    })
}
