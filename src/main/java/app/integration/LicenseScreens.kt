/*
 * Composes the license card shown while the in-app unlock has not happened, and wires its two
 * actions. LicenseScreen observes the unlocked and available flows from FirebaseManager. It builds
 * one callback that starts FirebaseManager.unlock and another that opens the system Google-account
 * picker, and hands both to LicenseDialog. The dialog calls the first directly and puts the second
 * behind LicenseSheet, a confirmation dialog. A picked account name comes back through the
 * activity-result launcher and goes to the view model's authAccount.
 */
package app.integration

import android.accounts.AccountManager
import android.app.Activity
import android.content.Context
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.AlertDialog
import androidx.compose.material.Button
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import com.google.android.gms.common.util.PlatformVersion
import tv.zenriro.plugin.assistant.integration.R
import components.TitledCard
import integration.viewmodel.IntegrationViewModel
import app.iap.FirebaseManager

object LicenseScreens {
    /**
     * Stateless card: the parent supplies both actions, and accepted only controls whether the
     * second, confirmed action is offered.
     */
    @Composable
    fun LicenseDialog(accepted: Boolean, onAccept: () -> Unit, onDecline: () -> Unit) {
        TitledCard(title = stringResource(R.string.str_license)) {
            Text(stringResource(R.string.license_description), style = MaterialTheme.typography.body2)
            Spacer(Modifier.width(8.dp))
            Row {
                // Runs onAccept straight away with no confirmation; in LicenseScreen this starts
                // the unlock.
                Button(
                    onClick = { onAccept() },
                    modifier = Modifier.padding(top = 8.dp, bottom = 8.dp).weight(1f)
                ) {
                    Text(stringResource(R.string.str_license))
                }
                // The confirmation flag is remembered inside this branch, so when accepted turns
                // false it leaves the composition and comes back as false, and a half-open sheet
                // is not restored.
                if (accepted) {
                    var showConfirmLicense by remember { mutableStateOf(false) }
                    Spacer(Modifier.width(8.dp))
                    Button(
                        onClick = { showConfirmLicense = true },
                        modifier = Modifier.padding(top = 8.dp, bottom = 8.dp).weight(1f)
                    ) {
                        Text(stringResource(R.string.str_license))
                    }
                    // The second action only runs once the user confirms it
                    if (showConfirmLicense) {
                        // Confirming hides the sheet and then runs the parent's onDecline
                        // callback; cancelling or dismissing only hides it, so the callback does
                        // not run.
                        LicenseSheet(
                            onAccept = {
                                showConfirmLicense = false
                                onDecline()
                            },
                            onDecline = { showConfirmLicense = false }
                        )
                    }
                }
            }
        }
    }

    /**
     * Emits nothing once unlocked is true, since every element sits inside the check;
     * collectAsState recomposes this when either flow changes.
     */
    @Composable
    fun LicenseScreen(viewModel: IntegrationViewModel, context: Context = LocalContext.current) {
        val unlocked = FirebaseManager.unlockedState.collectAsState()
        val available = FirebaseManager.availableState.collectAsState()
        if (!unlocked.value) {
            // Only a RESULT_OK result carrying a non-null KEY_ACCOUNT_NAME extra reaches
            // authAccount; a cancelled picker or a missing name is ignored. The call runs in
            // viewModelScope, so it is tied to the view model rather than this composable.
            val launcher = rememberLauncherForActivityResult(contract = ActivityResultContracts.StartActivityForResult(), onResult = { result ->
                val data = result.data
                if (result.resultCode == Activity.RESULT_OK) {
                    val accountName = data?.getStringExtra(AccountManager.KEY_ACCOUNT_NAME)
                    accountName?.let {
                        viewModel.viewModelScope.launch {
                            viewModel.authAccount(it)
                        }
                    }
                }
            })
            Spacer(Modifier.size(8.dp))
            // Starts FirebaseManager.unlock in viewModelScope, so leaving this screen does not
            // cancel it.
            val onAccept: () -> Unit = {
                viewModel.viewModelScope.launch {
                    FirebaseManager.unlock(context)
                }
            }

            // Builds a chooser limited to the com.google account type with no preselected account,
            // then launches it; the result lands in the launcher above.
            val onDecline = {
                // Newer platforms use the overload without alwaysPromptForAccount
                val intent = if (PlatformVersion.isAtLeastQ())
                    AccountManager.newChooseAccountIntent(
                        /* selectedAccount = */ null,
                        /* allowableAccounts = */ null,
                        /* allowableAccountTypes = */ arrayOf("com.google"),
                        /* descriptionOverrideText = */ null,
                        /* addAccountAuthTokenType = */ null,
                        /* addAccountRequiredFeatures = */ null,
                        /* addAccountOptions = */ null
                    )
                else AccountManager.newChooseAccountIntent(
                    /* selectedAccount = */ null,
                    /* allowableAccounts = */ null,
                    /* allowableAccountTypes = */ arrayOf("com.google"),
                    /* alwaysPromptForAccount = */ true,
                    /* descriptionOverrideText = */ null,
                    /* addAccountAuthTokenType = */ null,
                    /* addAccountRequiredFeatures = */ null,
                    /* addAccountOptions = */ null
                )
                launcher.launch(intent)
            }
            // Availability from FirebaseManager decides whether the confirmed account-picker
            // button appears.
            LicenseDialog(accepted = available.value, onAccept, onDecline)
        }
    }

    /**
     * A platform-width AlertDialog; a back press or an outside tap goes through onDismissRequest
     * and counts as cancel.
     */
    @OptIn(ExperimentalComposeUiApi::class)
    @Composable
    fun LicenseSheet(onAccept: () -> Unit, onDecline: () -> Unit) {
        AlertDialog(
            onDismissRequest = { onDecline() },
            confirmButton = {
                TextButton(onClick = remember(onAccept) { ConfirmButtonAction(onAccept) }) {
                    Text(stringResource(android.R.string.ok))
                }
            },
            dismissButton = {
                TextButton(onClick = remember(onDecline) { DismissButtonAction(onDecline) }) {
                    Text(stringResource(android.R.string.cancel))
                }
            },
            title = { Text(stringResource(R.string.str_license)) },
            text = { Text(stringResource(R.string.license_description)) },
            properties = DialogProperties(usePlatformDefaultWidth = true)
        )
    }
}
