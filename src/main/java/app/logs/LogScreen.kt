/*
 * Shows the logs screen: a row of refresh, share and clear buttons sits above a lazy list fed by
 * the view model's log flow. A confirmation dialog guards clearing. Button work runs in the view
 * model's viewModelScope. One remembered boolean decides whether ConfirmDialog is composed: the
 * clear button's handler gets that state, and both dialog callbacks set it back to false. Logs are
 * cleared only after the user confirms.
 */
package app.logs

import android.app.Activity
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.AlertDialog
import androidx.compose.material.Button
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.viewModel
import app.logs.viewmodel.LogsViewModel
import kotlinx.coroutines.launch
import o.y_2

/**
 * Tapping outside does not close this dialog, but the back button still reaches onDismiss through
 * onDismissRequest.
 */
@Composable
fun ConfirmDialog(onConfirm: () -> Unit, onDismiss: () -> Unit) {
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(
                onClick = onConfirm,
                content = LogSingletons.yesLambda
            )
        },
        dismissButton = {
            TextButton(
                onClick = onDismiss,
                content = LogSingletons.cancelLambda
            )
        },
        title = LogSingletons.clearHistoryLambda,
        text = LogSingletons.areYouSureLambda,
        properties = DialogProperties(dismissOnClickOutside = false, usePlatformDefaultWidth = true)
    )
}

@Composable
fun LogScreen(
    viewModel: LogsViewModel = viewModel(),
) {
    // Kept across recompositions by remember but not across configuration changes, so after
    // rotation the dialog is no longer shown.
    val showDialog = remember { mutableStateOf(false) }
    val context = LocalContext.current
    // Requires the hosting context to be an Activity; any other context makes this cast throw.
    val activity = context as Activity

    Column {
        Surface(elevation = 1.dp) {
            // Each button has weight 1f, so the three split the row width equally.
            Row {
                Button(
                    onClick = { viewModel.viewModelScope.launch { viewModel.loadLogs() } },
                    modifier = Modifier
                        .weight(1f)
                        .padding(8.dp),
                    content = LogSingletons.refreshLogLambda
                )
                Button(
                    onClick = { ShareLogs(viewModel, activity)() },
                    modifier = Modifier
                        .weight(1f)
                        .padding(8.dp),
                    content = LogSingletons.shareLogLambda
                )
                Button(
                    onClick = { EnableTask(showDialog)() },
                    modifier = Modifier
                        .weight(1f)
                        .padding(8.dp),
                    content = LogSingletons.clearLogLambda
                )
            }
        }

        // Until the flow emits, the list starts from an empty list and shows no rows.
        val items = viewModel.logs.collectAsState(initial = emptyList())

        Surface(color = MaterialTheme.colors.background) {
            LazyColumn {
                ListContent(items)(y_2(this))
            }
        }

        if (showDialog.value) {
            // Confirming hides the dialog at once; clearLogs runs on the view model's scope and is
            // not awaited.
            ConfirmDialog(
                onConfirm = {
                    viewModel.viewModelScope.launch { viewModel.clearLogs() }
                    showDialog.setValue(false)
                },
                onDismiss = { showDialog.setValue(false) },
            )
        }
    }
}

/**
 * Lets the dialog callbacks write setValue(false) instead of assigning value.
 */
internal fun MutableState<Boolean>.setValue(value: Boolean) {
    this.value = value
}
