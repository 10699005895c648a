// R8 names of Compose UI platform parts (androidx.compose.ui.platform / .res): `v0_2.u` / `v` stringResource
// (with format arguments), `q_2.b_4` LocalContext, `r0_2.l` NoInspectorInfo.
package z0

import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.NoInspectorInfo
import androidx.compose.ui.res.stringResource
import x.h_2

object v0_2 {
    fun u(id: Int, composer: h_2): String = composer.compose { stringResource(id) }

    @Suppress("UNCHECKED_CAST")
    fun v(id: Int, args: Array<out Any?>, composer: h_2): String =
        composer.compose { stringResource(id, *(args as Array<out Any>)) }
}

object q_2 {
    @JvmField
    val b_4 = LocalContext
}

object r0_2 {
    @JvmField
    val l = NoInspectorInfo
}
