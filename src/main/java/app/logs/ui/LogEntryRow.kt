package app.logs.ui

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.logs.model.LogEntry
import x.h_2

/**
 * A log line: its date, then its message, in the error colour for an error.
 */
@Composable
fun LogEntryRow(entry: LogEntry) {
    Row(modifier = Modifier.padding(8.dp)) {
        Text(entry.date, modifier = Modifier.padding(end = 8.dp), style = MaterialTheme.typography.caption)
        Text(
            entry.message,
            color = if (entry.level == 1) MaterialTheme.colors.error else MaterialTheme.colors.onSurface,
            style = MaterialTheme.typography.body2,
        )
    }
}

/**
 * LogEntryRow called with the composer as `x.h_2` and a changed mask.
 */
fun LogEntryRow(entry: LogEntry, composer: h_2, changed: Int) = composer.compose { LogEntryRow(entry) }
