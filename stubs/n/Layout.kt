// R8 names of Compose's foundation layout (androidx.compose.foundation.layout): `z0_2` size modifiers (`f`
// height, `d` fillMaxWidth), `c1_2.a` Spacer, `b1_2` a padding modifier, `u0_2` RowScope.
package n

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import x.h_2

typealias u0_2 = RowScope

object z0_2 {
    fun f(modifier: Modifier, height: Float): Modifier = modifier.height(height.dp)

    fun d(modifier: Modifier, fraction: Float, default: Int): Modifier =
        modifier.fillMaxWidth(if (default and 1 != 0) 1f else fraction)
}

object c1_2 {
    fun a(modifier: Modifier, composer: h_2, changed: Int) = composer.compose { Spacer(modifier) }
}

/** Padding in dp; with rtlAware false the sides are absolute left and right. */
fun b1_2(start: Float, top: Float, end: Float, bottom: Float, rtlAware: Boolean, inspectorInfo: Any?, marker: Any?) =
    if (rtlAware) Modifier.padding(start.dp, top.dp, end.dp, bottom.dp)
    else Modifier.absolutePadding(start.dp, top.dp, end.dp, bottom.dp)
