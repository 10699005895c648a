// R8 names of Material icons: `d_2.a` the copy icon (ContentCopy), `e_2.a` the documentation icon (Description),
// both of the extended set; `a_2.a` / `k_2.a` the caches of the two icons the code builds from its own path
// data (AttachMoney, Whatshot).
package v

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material.icons.filled.Description
import androidx.compose.ui.graphics.vector.ImageVector

object d_2 {
    fun a(icons: Icons.Filled): ImageVector = icons.ContentCopy
}

object e_2 {
    fun a(icons: Icons.Filled): ImageVector = icons.Description
}

object a_2 {
    @JvmField
    var a: ImageVector? = null
}

object k_2 {
    @JvmField
    var a: ImageVector? = null
}
