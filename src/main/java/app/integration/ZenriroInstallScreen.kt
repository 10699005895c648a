/*
 * Shows a prompt to install Zenriro while the view model reports it missing, and opens the store
 * link from its button. installZenriroButton collects the zenriroPresent state so the card appears
 * or disappears on recomposition. requirementContent only lays out the card and passes the click
 * lambda through. A click logs an analytics event, then tries to start an ACTION_VIEW intent.
 */
package app.integration

import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Shop
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import analytics.AnalyticsManager

import components.ActionButton
import components.RequirementCard

import logging.Log
import logging.Logger

import tv.zenriro.plugin.assistant.integration.R

import integration.viewmodel.IntegrationViewModel as AssistantViewModel

@Composable
fun installZenriroButton(viewModel: AssistantViewModel, context: Context? = LocalContext.current) {
    val isOfficialAppInstalled by viewModel.zenriroPresent.collectAsState()

    // The requirement card is only shown while Zenriro is missing
    if (!isOfficialAppInstalled) {
        Spacer(modifier = Modifier.size(8.dp))
        requirementContent {
            AnalyticsManager.instance.logEvent("click_button", "main", "install_zenriro", null)
            if (context != null) {
                try {
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = Uri.parse(context.getString(R.string.url_store_zenriro))
                    // The intent has no explicit target, so this throws when no installed app
                    // handles the store URL; the catch below logs that case instead of letting it
                    // escape the click handler.
                    context.startActivity(intent)
                } catch (e: Exception) {
                    // The message is built only when error logging is enabled.
                    if (Log.isLoggable(Logger.Level.Error)) {
                        Log.log(Logger.Level.Error, "Context", "Error starting activity for " + Intent.ACTION_VIEW, e)
                    }
                }
            }
        }
    }
}

@Composable
fun requirementContent(onInstallClick: () -> Unit) {
    RequirementCard(
        defaultText = stringResource(R.string.str_requirement),
        backgroundColor = MaterialTheme.colors.primaryVariant,
    ) {
        Text(
            text = stringResource(R.string.missing_zenriro),
            style = MaterialTheme.typography.body2
        )

        Spacer(modifier = Modifier.size(8.dp))

        // The caller's lambda is passed through unchanged, so every side effect of the click lives
        // in installZenriroButton.
        ActionButton(
            text = stringResource(R.string.str_install_zenriro),
            iconVector = Icons.Outlined.Shop,
            onClick = onInstallClick
        )
    }
}
