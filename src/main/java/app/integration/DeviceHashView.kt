package app.integration

import android.content.Context
import android.graphics.ColorFilter
import android.graphics.PorterDuffColorFilter
import android.os.Build
import x.h_2

class DeviceHashView(private val deviceHash: String, private val context: Context) : (h_2, Int) -> Unit {
    override fun invoke(composer: h_2, changed: Int) {
        if (((changed and 0xB) xor 0x2) != 0 || !composer.k()) {
            val deviceHashIcon = v.d_2.a(u.a_2.a)
            // A click runs CopyDeviceHashAction, which hands deviceHash to copyToClipboard.
            val clickModifier = k.h_2.c(i0.f_2.a_2.k, false, null, null, CopyDeviceHashAction(deviceHash, context), 7)
            val contentColor = (composer.A(t.d0_2.a_5) as t.c0_2).g()
            // API 29 (Q) is the split point. Below it, a PorterDuffColorFilter is built from
            // n0.c_2.Q(contentColor) and x.g_2.S(5). Both branches pass the same mode value, 5.
            val colorFilter: ColorFilter = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                n0.k_2.a.a(contentColor, 5)
            } else {
                PorterDuffColorFilter(n0.c_2.Q(contentColor), x.g_2.S(5))
            }
            k.a0_2.b(deviceHashIcon, null, clickModifier, null, null, 0.0f, n0.r_2(colorFilter), composer, 48, 56)
        } else {
            composer.i()
        }
    }
}
