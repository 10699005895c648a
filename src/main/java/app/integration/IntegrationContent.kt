/*
 * Holds three lambdas, each wrapped by x.g_2.D with its own key. Each passes one string resource
 * (device hash, sample URL, Alexa) through v0_2.u to d4_2.c with identical remaining arguments.
 * When the changed test below fails and composer.k() is true, each calls composer.i() instead.
 */
package app.integration

import t.d4_2
import tv.zenriro.plugin.assistant.integration.R
import x.h_2
import z0.v0_2

object IntegrationContent {

    val deviceHashContent = x.g_2.D(-985532192, false, { composer: h_2, changed: Int ->
        if (((changed and 0xB) xor 0x2) != 0 || !composer.k()) {
            d4_2.c(v0_2.u(R.string.str_device_hash, composer), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, null, composer, 0, 0x40, 0xFFFE)
            Unit
        } else {
            composer.i()
        }
    })

    val sampleUrlContent = x.g_2.D(-985530938, false, { composer: h_2, changed: Int ->
        if (((changed and 0xB) xor 0x2) != 0 || !composer.k()) {
            d4_2.c(v0_2.u(R.string.str_integration_sample_url, composer), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, null, composer, 0, 0x40, 0xFFFE)
            Unit
        } else {
            composer.i()
        }
    })

    val alexaContent = x.g_2.D(-985530837, false, { composer: h_2, changed: Int ->
        if (((changed and 0xB) xor 0x2) != 0 || !composer.k()) {
            d4_2.c(v0_2.u(R.string.str_integration_alexa, composer), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, null, composer, 0, 0x40, 0xFFFE)
            Unit
        } else {
            composer.i()
        }
    })
}
