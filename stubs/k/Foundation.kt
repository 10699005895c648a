// R8 names of Compose foundation (androidx.compose.foundation): `h_2.c` Modifier.clickable, `a0_2.b` Image of
// an ImageVector; each with a default mask (bit n set: parameter n takes its default).
package k

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.DefaultAlpha
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.semantics.Role
import x.action

object h_2 {
    fun c(modifier: Modifier, enabled: Boolean, onClickLabel: String?, role: Role?, onClick: Any, default: Int): Modifier =
        modifier.clickable(default and 1 != 0 || enabled, onClickLabel, role, action(onClick))
}

object a0_2 {
    fun b(
        icon: ImageVector, contentDescription: String?, modifier: Modifier?, alignment: Alignment?,
        contentScale: ContentScale?, alpha: Float, colorFilter: ColorFilter?,
        composer: x.h_2, changed: Int, default: Int,
    ) = composer.compose {
        Image(
            icon, contentDescription, modifier ?: Modifier, alignment ?: Alignment.Center, contentScale ?: ContentScale.Fit,
            if (default and 32 != 0) DefaultAlpha else alpha, colorFilter,
        )
    }
}
