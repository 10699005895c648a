// R8 name of androidx.compose.material.icons.Icons.Filled (`a_2.a`).
package u

import androidx.compose.material.icons.Icons

object a_2 {
    @JvmField
    val a = Icons.Filled
}
