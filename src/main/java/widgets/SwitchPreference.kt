package widgets

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Switch
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp

/**
 * A preference row: title and summary before a switch showing [value]. A tap on the row hands the opposite of
 * [value] to [onValueChange]; [dense] makes the row lower.
 */
@Composable
fun SwitchPreference(
    dense: Boolean,
    title: String,
    summary: String,
    value: Boolean,
    onValueChange: (Boolean) -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .toggleable(value = value, role = Role.Switch, onValueChange = onValueChange)
            .padding(horizontal = 16.dp, vertical = if (dense) 8.dp else 16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column(modifier = Modifier.weight(1f)) {
            Text(title, style = MaterialTheme.typography.subtitle1)
            Text(summary, style = MaterialTheme.typography.body2)
        }
        Switch(checked = value, onCheckedChange = null)
    }
}
