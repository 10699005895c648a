/*
 * Wraps an Int as Spacing; isUnspecified detects a NaN value.
 */
package units

import metrics.Spacing

object VoiceUtils {
    @JvmStatic
    fun toUnit(value: Int): Spacing = Spacing(value.toFloat())

    @JvmStatic
    fun isUnspecified(spacing: Spacing): Boolean = spacing.value.isNaN()
}
