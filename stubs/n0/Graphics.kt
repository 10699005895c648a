// R8 names of Compose graphics (androidx.compose.ui.graphics): colours travel as their Long value, blend modes
// as their Int value. `k_2.a.a` a blend-mode colour filter, `c_2.Q` toArgb, `r_2` a ColorFilter from a platform
// filter, `q_2.c` black, `k0_2` SolidColor.
package n0

import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.asAndroidColorFilter
import androidx.compose.ui.graphics.asComposeColorFilter
import androidx.compose.ui.graphics.toArgb

/** BlendMode by its value (Clear = 0 ... Luminosity = 28). */
val BlendModes = with(BlendMode) {
    listOf(
        Clear, Src, Dst, SrcOver, DstOver, SrcIn, DstIn, SrcOut, DstOut, SrcAtop, DstAtop, Xor, Plus, Modulate,
        Screen, Overlay, Darken, Lighten, ColorDodge, ColorBurn, Hardlight, Softlight, Difference, Exclusion,
        Multiply, Hue, Saturation, Color, Luminosity,
    )
}

fun color(value: Long) = Color(value.toULong())

object k_2 {
    object a {
        fun a(color: Long, mode: Int): android.graphics.ColorFilter =
            ColorFilter.tint(color(color), BlendModes[mode]).asAndroidColorFilter()
    }
}

object c_2 {
    fun Q(color: Long): Int = color(color).toArgb()
}

fun r_2(filter: android.graphics.ColorFilter): ColorFilter = filter.asComposeColorFilter()

object q_2 {
    @JvmField
    val c: Long = Color.Black.value.toLong()
}

fun k0_2(color: Long, marker: Any?) = SolidColor(color(color))
