/*
 * Draws a Material button holding an icon, an 8 dp gap and the text, and lets callers that hold
 * the composer as x.h_2 reach it through Buttons.iconTextButton, which hands the call to
 * composer.compose.
 */
package components

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Button
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import x.h_2

/**
 * A button with an icon before its text.
 */
@Composable
fun ActionButton(text: String, iconVector: ImageVector, onClick: () -> Unit) {
    Button(onClick = onClick, modifier = Modifier.padding(top = 8.dp)) {
        // contentDescription is null, so accessibility services read only the button's text.
        Icon(iconVector, contentDescription = null)
        Spacer(Modifier.width(8.dp))
        Text(text)
    }
}

/**
 * ActionButton called with the composer as `x.h_2` and a changed mask.
 */
object Buttons {
    fun iconTextButton(text: String, icon: ImageVector, onClick: () -> Unit, composer: h_2, changed: Int) =
        composer.compose { ActionButton(text, icon, onClick) }
}
