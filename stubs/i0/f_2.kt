// R8 name of androidx.compose.ui.Modifier: `f_2.a_2.k` is the empty Modifier (its companion).
package i0

import androidx.compose.ui.Modifier

object f_2 {
    object a_2 {
        @JvmField
        val k: Modifier = Modifier
    }
}
