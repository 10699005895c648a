/*
 * Uses LocaleSource variant 1 on API 24 and later, and variant 0 otherwise.
 */
package locale

import android.os.Build

object LocaleProvider {
    @JvmField
    val locales: LocaleFinder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) LocaleSource(1) else LocaleSource(0)
}
