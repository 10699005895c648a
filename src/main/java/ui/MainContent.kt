/*
 * Builds the main screen. MainContent.render turns a call carrying a composer and a defaults mask
 * into MainScreen. MainScreen lays out a top bar with an overflow menu and a scrolling column of
 * cards. Picking the free trial sets confirmTrial, which brings up a confirmation dialog.
 * Confirming launches the system account chooser, and a picked account goes to
 * viewModel.authAccount in the view model's scope.
 */
package ui

import android.accounts.AccountManager
import android.app.Activity
import android.content.Intent
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.AlertDialog
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.viewModel
import app.integration.ActionWrapper
import app.integration.OpenMenuAction
import app.integration.DiagnosticsScreen
import app.integration.CloseMenuAction
import app.integration.ForwardingCollapseAction
import app.integration.LicenseScreens
import app.integration.TrialComposables
import app.integration.TrialStatus
import app.integration.installZenriroButton
import app.integration.integrationScreen
import app.logs.LogsActivity
import integration.viewmodel.IntegrationViewModel
import integration.viewmodel.purchaseClick
import kotlinx.coroutines.launch
import preferences.PreferencesActivity
import tv.zenriro.plugin.assistant.integration.R
import x.h_2

/**
 * The main screen called with the composer as `x.h_2` and a defaults mask: bit 0, the activity's view model.
 */
object MainContent {
    /**
     * When bit 0 of default is set, viewModel() supplies the view model from the current
     * ViewModelStoreOwner: default 1 ignores the argument, while default 0 uses it and throws if
     * it is null.
     */
    fun render(viewModel: IntegrationViewModel?, composer: h_2, changed: Int, default: Int) =
        composer.compose { MainScreen(if (default and 1 != 0) viewModel() else viewModel!!) }
}

/**
 * The integration, status, requirement and licence cards under a bar whose overflow menu offers the purchase,
 * the free trial, the preferences and the logs. The trial is confirmed, then asked for with an account the user
 * picks, as the licence card does; its outcome is shown by TrialStatus.
 */
@Composable
fun MainScreen(viewModel: IntegrationViewModel) {
    // Used both to start the preferences and logs activities and as the argument to purchaseClick.
    val context = LocalContext.current
    // Remembered across recompositions; it is true only while the trial confirmation dialog is
    // showing.
    val confirmTrial = remember { mutableStateOf(false) }
    // A null data intent gives a null account, so that case is handled like a cancelled pick.
    val chooser = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val account = result.data?.getStringExtra(AccountManager.KEY_ACCOUNT_NAME)
        // A cancelled chooser or a missing account name does nothing.
        if (result.resultCode == Activity.RESULT_OK && account != null) {
            // viewModelScope runs the call outside the composition and cancels it when the view
            // model is cleared.
            viewModel.viewModelScope.launch { viewModel.authAccount(account) }
        }
    }
    MaterialTheme {
        // The content lambda receives the bar's padding, so the cards start below the top bar.
        Scaffold(topBar = {
            TopAppBar(title = { Text(stringResource(R.string.app_name)) }, actions = {
                OverflowMenu(
                    purchase = { viewModel.viewModelScope.launch { purchaseClick(context) } },
                    freeTrial = { confirmTrial.value = true },
                    preferences = { context.startActivity(Intent(context, PreferencesActivity::class.java)) },
                    logs = { context.startActivity(Intent(context, LogsActivity::class.java)) },
                )
            })
        }) { padding ->
            Column(Modifier.padding(padding).verticalScroll(rememberScrollState())) {
                integrationScreen(viewModel, null, h_2(currentComposer), 0, 2)
                DiagnosticsScreen(viewModel)
                installZenriroButton(viewModel)
                LicenseScreens.LicenseScreen(viewModel)
            }
        }
        // The dialog is composed only while the flag is true, and every way out of it clears the
        // flag.
        if (confirmTrial.value) {
            // A single action serves both an outside dismissal and the cancel button.
            val close = ActionWrapper { confirmTrial.value = false }
            AlertDialog(
                onDismissRequest = close,
                confirmButton = {
                    TextButton(
                        onClick = ActionWrapper {
                            // The flag is cleared before the chooser starts, so the dialog is gone
                            // when the result comes back.
                            confirmTrial.value = false
                            // Only accounts of type com.google are offered, with none preselected
                            // and no narrower list of allowed accounts.
                            chooser.launch(
                                AccountManager.newChooseAccountIntent(null, null, arrayOf("com.google"), null, null, null, null),
                            )
                        },
                        content = TrialComposables.menuStartContent.scoped(),
                    )
                },
                dismissButton = { TextButton(onClick = close, content = TrialComposables.cancelContent.scoped()) },
                title = TrialComposables.startTrialTodayContent.content,
                text = TrialComposables.startTrialDescriptionContent.content,
            )
        }
        // Composed after the Scaffold on every recomposition, whether or not the dialog is
        // showing.
        TrialStatus.show(viewModel, h_2(currentComposer), 0)
    }
}

/**
 * Keeps its own open state and receives every action from MainScreen.
 */
@Composable
private fun OverflowMenu(purchase: () -> Unit, freeTrial: () -> Unit, preferences: () -> Unit, logs: () -> Unit) {
    // DropdownMenu reads this state, and each action below is given the state object itself rather
    // than its value.
    val expanded = remember { mutableStateOf(false) }
    // OpenMenuAction is handed the MutableState, not the current Boolean.
    IconButton(onClick = OpenMenuAction(expanded)) {
        // A null contentDescription leaves the icon without an accessibility label.
        Icon(Icons.Filled.MoreVert, contentDescription = null)
    }
    // The menu is visible only while expanded.value is true.
    DropdownMenu(expanded.value, onDismissRequest = CloseMenuAction(expanded)) {
        // Items appear in the order purchase, free trial, preferences, logs; each wraps its action
        // together with the expanded state.
        DropdownMenuItem(
            onClick = ForwardingCollapseAction(purchase, expanded),
            content = TrialComposables.purchaseContent.scoped(),
        )
        DropdownMenuItem(
            onClick = ForwardingCollapseAction(freeTrial, expanded),
            content = TrialComposables.freeTrialContent.scoped(),
        )
        // The labels for preferences and logs come from string resources, while the first two
        // items take their content from TrialComposables.
        DropdownMenuItem(onClick = ForwardingCollapseAction(preferences, expanded)) {
            Text(stringResource(R.string.str_preferences))
        }
        DropdownMenuItem(onClick = ForwardingCollapseAction(logs, expanded)) {
            Text(stringResource(R.string.str_logs))
        }
    }
}
