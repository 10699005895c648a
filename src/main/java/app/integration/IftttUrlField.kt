package app.integration

import android.content.Context
import android.graphics.ColorFilter
import android.graphics.PorterDuffColorFilter
import android.os.Build
import x.h_2

/**
 * Trailing icon for the IFTTT URL field. Clicking it runs CopyIntegrationUrlAction with the shown
 * text and context.
 */
class IftttUrlField(val text: String, val context: Context) : (h_2, Int) -> Unit {
    override fun invoke(composer: h_2, changed: Int) {
        // The body is skipped only when the masked bits equal 2 and composer.k() is true.
        // Otherwise the icon is drawn.
        if (changed and 11 xor 2 != 0 || !composer.k()) {
            val icon = v.d_2.a(u.a_2.a)
            val modifier = k.h_2.c(i0.f_2.a_2.k, false, null, null, CopyIntegrationUrlAction(text, context), 7)
            val color = (composer.A(t.d0_2.a_5) as t.c0_2).g()
            // Tint the icon with the theme color
            val filter: ColorFilter = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) n0.k_2.a.a(color, 5)
            else PorterDuffColorFilter(n0.c_2.Q(color), x.g_2.S(5))
            k.a0_2.b(icon, null, modifier, null, null, 0.0f, n0.r_2(filter), composer, 48, 56)
        } else composer.i()
    }
}
