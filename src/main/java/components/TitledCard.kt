/*
 * Lays out a full-width elevated Material card with 8 dp outer padding, whose column shows the
 * title in h6 style, an 8 dp spacer and then the caller's content, all inside 16 dp padding.
 */
package components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * A card of the main screen: its title above its content.
 */
@Composable
fun TitledCard(
    title: String,
    modifier: Modifier = Modifier,
    backgroundColor: Color = MaterialTheme.colors.surface,
    content: @Composable () -> Unit,
) {
    // The caller's modifier comes first in the chain, so its own constraints wrap the width fill
    // and the outer padding.
    Card(modifier.fillMaxWidth().padding(8.dp), backgroundColor = backgroundColor, elevation = 4.dp) {
        Column(Modifier.padding(16.dp)) {
            Text(title, style = MaterialTheme.typography.h6)
            Spacer(Modifier.height(8.dp))
            content()
        }
    }
}
