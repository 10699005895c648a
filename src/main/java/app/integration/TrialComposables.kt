/*
 * Groups the lambdas drawn for the trial screen, each wrapped by x.g_2.D with a fixed key. The
 * entries taking a u0_2 scope (menu start, cancel, purchase, free trial) test changed against 0x51
 * and 0x10. The two entries without a scope test changed against 0xB and 0x2. The purchase and
 * free-trial entries draw an icon and then a label. Each icon is built once from path calls and
 * stored in a static field, v.a_2.a or v.k_2.a, so the building code runs only while that field is
 * null.
 */
package app.integration

import n.u0_2
import n0.k0_2
import t.d4_2
import t.f4_2
import t.g4_2
import t.r1_2
import tv.zenriro.plugin.assistant.integration.R
import x.h_2
import z0.v0_2

object TrialComposables {

    val menuStartContent = x.g_2.D(-985531551, false, { scope: u0_2, composer: h_2, changed: Int ->
        if (((changed and 0x51) xor 0x10) != 0 || !composer.k()) {
            // The text comes from the plugin's own string resource, unlike cancelContent and
            // DialogButtons.okContent, which use android.R strings.
            val menuStart = v0_2.u(R.string.str_menu_start, composer)
            d4_2.c(menuStart, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, null, composer, 0, 0x40, 0xFFFE)
            Unit
        } else {
            composer.i()
        }
    })

    val cancelContent = x.g_2.D(-985532359, false, { scope: u0_2, composer: h_2, changed: Int ->
        if (((changed and 0x51) xor 0x10) != 0 || !composer.k()) {
            val cancel = v0_2.u(android.R.string.cancel, composer)
            d4_2.c(cancel, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, null, composer, 0, 0x40, 0xFFFE)
            Unit
        } else {
            composer.i()
        }
    })

    val startTrialTodayContent = x.g_2.D(-985532125, false, { composer: h_2, changed: Int ->
        if (((changed and 0xB) xor 0x2) != 0 || !composer.k()) {
            val today = v0_2.u(R.string.str_start_trial_today, composer)
            d4_2.c(today, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, null, composer, 0, 0x40, 0xFFFE)
            Unit
        } else {
            composer.i()
        }
    })

    val startTrialDescriptionContent = x.g_2.D(-985532022, false, { composer: h_2, changed: Int ->
        if (((changed and 0xB) xor 0x2) != 0 || !composer.k()) {
            val description = v0_2.u(R.string.str_start_trial_plugin_description, composer)
            d4_2.c(description, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, null, composer, 0, 0x40, 0xFFFE)
            Unit
        } else {
            composer.i()
        }
    })

    val purchaseContent = x.g_2.D(-985531390, false, { scope: u0_2, composer: h_2, changed: Int ->
        if (((changed and 0x51) xor 0x10) != 0 || !composer.k()) {
            // v.a_2.a is a static field read by every call; a call that finds it null builds the
            // icon and stores it, and later calls go straight to drawing.
            var cached = v.a_2.a
            if (cached == null) {
                // The name "Outlined.AttachMoney" and four 24.0f values go to r0.d_2.a_2; the
                // object it returns is filled below and finished by _icon.c().
                val _icon = r0.d_2.a_2("Outlined.AttachMoney", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, 0x60)
                val fillColor = n0.q_2.c
                val fillBrush = k0_2(fillColor, null)
                // A fixed sequence of coordinate calls follows, starting at 11.8f, 10.9f and
                // ending with path.g(); the data left in path.b is what gets attached to _icon.
                val path = a0.d_2(2)
                path.q(11.8f, 10.9f)
                path.i(-2.27f, -0.59f, -3.0f, -1.2f, -3.0f, -2.15f)
                path.i(0.0f, -1.09f, 1.01f, -1.85f, 2.7f, -1.85f)
                path.i(1.78f, 0.0f, 2.44f, 0.85f, 2.5f, 2.1f)
                path.n(2.21f)
                path.i(-0.07f, -1.72f, -1.12f, -3.3f, -3.21f, -3.81f)
                path.u(3.0f)
                path.n(-3.0f)
                path.v(2.16f)
                path.i(-1.94f, 0.42f, -3.5f, 1.68f, -3.5f, 3.61f)
                path.i(0.0f, 2.31f, 1.91f, 3.46f, 4.7f, 4.13f)
                path.i(2.5f, 0.6f, 3.0f, 1.48f, 3.0f, 2.41f)
                path.i(0.0f, 0.69f, -0.49f, 1.79f, -2.7f, 1.79f)
                path.i(-2.06f, 0.0f, -2.87f, -0.92f, -2.98f, -2.1f)
                path.n(-2.2f)
                path.i(0.12f, 2.19f, 1.76f, 3.42f, 3.68f, 3.83f)
                path.u(21.0f)
                path.n(3.0f)
                path.v(-2.15f)
                path.i(1.95f, -0.37f, 3.5f, -1.5f, 3.5f, -3.55f)
                path.i(0.0f, -2.84f, -2.43f, -3.81f, -4.7f, -4.4f)
                path.g()
                // path.b and fillBrush, built by k0_2 from n0.q_2.c, are attached to _icon here;
                // every other argument is a fixed constant.
                r0.d_2.a_2.a(_icon, path.b, 0, "", fillBrush, 1.0f, null, 1.0f, 1.0f, 0, 2, 1.0f, 0.0f, 0.0f, 0.0f, 0x3800)
                // The result of _icon.c() is what gets cached, so the next call reads v.a_2.a and
                // skips the path building.
                cached = _icon.c()
                v.a_2.a = cached
            }
            // The color argument comes from the t.c0_2 found through composer.A(t.d0_2.a_5), the
            // same lookup DeviceHashView uses, read with .e() here rather than .g().
            r1_2.b(cached, null, null, (composer.A(t.d0_2.a_5) as t.c0_2).e(), composer, 48, 4)

            // The purchase string is wrapped by e1.a_2 and passed through e1.c_2.d before reaching
            // d4_2.b, whereas the plain text entries pass their string straight to d4_2.c.
            val purchaseLabel = e1.c_2.d(e1.a_2(v0_2.u(R.string.str_purchase, composer), null, null, 6), null, 1)
            // The second argument is i.k_2.m applied to i0.f_2.a_2.k with 8, plus n1.c_2(3) and
            // the field k of the f4_2 found via g4_2.a_5; freeTrialContent passes the same
            // arguments.
            d4_2.b(purchaseLabel, i.k_2.m(i0.f_2.a_2.k, 8, 0.0f, 0.0f, 0.0f, 14), 0L, 0L, null, null, null, 0L, null, n1.c_2(3), 0L, 0, false, 0, null, null, (composer.A(g4_2.a_5) as f4_2).k, composer, 0x40000030, 0x40, 0xFDFC)
        } else {
            composer.i()
        }
    })

    /**
     * This has the same layout as purchaseContent, but the icon is "Outlined.Whatshot", cached in
     * v.k_2.a, and the label uses str_free_trial.
     */
    val freeTrialContent = x.g_2.D(-985538128, false, { scope: u0_2, composer: h_2, changed: Int ->
        if (((changed and 0x51) xor 0x10) != 0 || !composer.k()) {
            // This cache is separate from v.a_2.a, so this icon is built only when its own field
            // is null, regardless of the purchase icon.
            var cached = v.k_2.a
            if (cached == null) {
                val _icon = r0.d_2.a_2("Outlined.Whatshot", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, 0x60)
                val fillColor = n0.q_2.c
                val fillBrush = k0_2(fillColor, null)
                val path = a0.d_2(2)
                // Three groups of calls follow, each started with path.q and ended by path.g(): at
                // 11.57/13.16, 13.5/0.67 and 12.0/20.0.
                path.q(11.57f, 13.16f)
                path.i(-1.36f, 0.28f, -2.17f, 1.16f, -2.17f, 2.41f)
                path.i(0.0f, 1.34f, 1.11f, 2.42f, 2.49f, 2.42f)
                path.i(2.05f, 0.0f, 3.71f, -1.66f, 3.71f, -3.71f)
                path.i(0.0f, -1.07f, -0.15f, -2.12f, -0.46f, -3.12f)
                path.i(-0.79f, 1.07f, -2.2f, 1.72f, -3.57f, 2.0f)
                path.g()
                path.q(13.5f, 0.67f)
                path.s(0.74f, 2.65f, 0.74f, 4.8f)
                path.i(0.0f, 2.06f, -1.35f, 3.73f, -3.41f, 3.73f)
                path.i(-2.07f, 0.0f, -3.63f, -1.67f, -3.63f, -3.73f)
                path.p(0.03f, -0.36f)
                path.h(5.21f, 7.51f, 4.0f, 10.62f, 4.0f, 14.0f)
                path.i(0.0f, 4.42f, 3.58f, 8.0f, 8.0f, 8.0f)
                path.s(8.0f, -3.58f, 8.0f, -8.0f)
                path.h(20.0f, 8.61f, 17.41f, 3.8f, 13.5f, 0.67f)
                path.g()
                path.q(12.0f, 20.0f)
                path.i(-3.31f, 0.0f, -6.0f, -2.69f, -6.0f, -6.0f)
                path.i(0.0f, -1.53f, 0.3f, -3.04f, 0.86f, -4.43f)
                path.i(1.01f, 1.01f, 2.41f, 1.63f, 3.97f, 1.63f)
                path.i(2.66f, 0.0f, 4.75f, -1.83f, 5.28f, -4.43f)
                path.h(17.34f, 8.97f, 18.0f, 11.44f, 18.0f, 14.0f)
                path.i(0.0f, 3.31f, -2.69f, 6.0f, -6.0f, 6.0f)
                path.g()
                r0.d_2.a_2.a(_icon, path.b, 0, "", fillBrush, 1.0f, null, 1.0f, 1.0f, 0, 2, 1.0f, 0.0f, 0.0f, 0.0f, 0x3800)
                cached = _icon.c()
                v.k_2.a = cached
            }
            r1_2.b(cached, null, null, (composer.A(t.d0_2.a_5) as t.c0_2).e(), composer, 48, 4)

            // The e1 wrapping and the d4_2.b arguments match the purchase label; only the string
            // resource differs.
            val freeTrialLabel = e1.c_2.d(e1.a_2(v0_2.u(R.string.str_free_trial, composer), null, null, 6), null, 1)
            d4_2.b(freeTrialLabel, i.k_2.m(i0.f_2.a_2.k, 8, 0.0f, 0.0f, 0.0f, 14), 0L, 0L, null, null, null, 0L, null, n1.c_2(3), 0L, 0, false, 0, null, null, (composer.A(g4_2.a_5) as f4_2).k, composer, 0x40000030, 0x40, 0xFDFC)
        } else {
            composer.i()
        }
    })
}
