// R8 name of androidx.compose.ui.window.DialogProperties: `q_2(...)` builds one, with a default mask (bit n
// set: parameter n takes its default).
package q1

import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.window.SecureFlagPolicy

fun q_2(
    dismissOnBackPress: Boolean, dismissOnClickOutside: Boolean, securePolicy: SecureFlagPolicy?,
    usePlatformDefaultWidth: Boolean, default: Int,
) = DialogProperties(
    default and 1 != 0 || dismissOnBackPress,
    default and 2 != 0 || dismissOnClickOutside,
    if (default and 4 != 0) SecureFlagPolicy.Inherit else securePolicy!!,
    default and 8 != 0 || usePlatformDefaultWidth,
)
