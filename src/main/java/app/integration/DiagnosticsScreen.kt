/*
 * Renders a diagnostics status card and attaches a fix action to each check that is failing.
 * DiagnosticsScreen collects the view model's state flows and the unlock flag from
 * FirebaseManager. It then hands plain booleans, a preformatted language string and four lambdas
 * to StatusList, which only lays out the rows and calls back. The lambdas call Play Services,
 * Firebase Installations, a background job scheduler and an external view intent. The card redraws
 * only when one of the collected flows emits a new value.
 */
package app.integration

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Build
import androidx.compose.material.icons.filled.Info
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.google.android.gms.common.GoogleApiAvailability
import com.google.firebase.installations.FirebaseInstallations
import java.util.Locale
import app.AppScope
import app.assistant.integration.AppServices
import app.iap.FirebaseManager
import components.ActionButton as PrimaryButton
import integration.viewmodel.FixRegistrationJob
import integration.viewmodel.IntegrationViewModel
import logging.BaseLogger
import logging.Logger
import ui.findActivity as getActivity
import components.TitledCard
import tv.zenriro.plugin.assistant.integration.R

/**
 * The context defaults to the composition's LocalContext. The Play Services lambda uses it to find
 * an activity, and the optimisation lambda uses it to resolve strings and start the intent.
 */
@Composable
fun DiagnosticsScreen(
    viewModel: IntegrationViewModel,
    context: Context = LocalContext.current
) {
    // This flag is inverted when passed on, so the demonstration banner shows while unlockedState
    // is false.
    val isUnlocked by FirebaseManager.unlockedState.collectAsState()
    val servicesAvailable by viewModel.servicesAvailable.collectAsState()
    val registrationActive by viewModel.registrationActive.collectAsState()
    val batteryOptimizationEnabled by viewModel.batteryOptimizationEnabled.collectAsState()
    val hasFcmToken by viewModel.hasFcmToken.collectAsState()
    // A null getDeviceLanguage result selects the not-supported word, and any other result shows
    // OK. The default locale string, for example en_US, fills the second placeholder in either
    // case.
    val languageStatus = stringResource(
        R.string.str_language_status,
        stringResource(if (viewModel.getDeviceLanguage() == null) R.string.str_language_not_supported else R.string.str_ok),
        Locale.getDefault().toString()
    )

    Spacer(Modifier.padding(8.dp))
    // Arguments are positional and must follow StatusList's parameter order, since swapping two
    // booleans would still compile but show the wrong rows.
    StatusList(
        !isUnlocked,
        servicesAvailable,
        hasFcmToken,
        registrationActive,
        languageStatus,
        batteryOptimizationEnabled,
        fixPlayServices = {
            AppServices.tracker.logEvent("click_button", "main", "fix_play_services", null)
            val activity = context.getActivity()
            if (activity != null) {
                // The error code is read again at click time instead of reusing the
                // servicesAvailable flag, so the dialog reflects the current status. Nothing
                // happens when the context has no activity.
                val apiAvailability = GoogleApiAvailability.getInstance()
                val errorCode = apiAvailability.isGooglePlayServicesAvailable(viewModel.getApplication())
                apiAvailability.showErrorDialogFragment(activity, errorCode, 123, null)
            }
        },
        fixFcm = {
            try {
                // Passing false lets Firebase return a cached installation token if one is still
                // valid instead of forcing a refresh. On success the token result goes straight to
                // registerDevice.
                FirebaseInstallations.getInstance().getToken(false)
                    .addOnSuccessListener {
                        // On failure, onSetupComplete receives an Exception with the message Fix
                        // FCM and the Firebase error as its cause.
                        viewModel.registerDevice(it)
                    }
                    .addOnFailureListener { error ->
                        viewModel.onSetupComplete(Exception("Fix FCM", error))
                    }
            } catch (error: Throwable) {
            }
        },
        fixRegistration = {
            BackgroundJob.schedule(AppScope.scope, FixRegistrationJob(viewModel))
        },
        helpOptimisation = {
            AppServices.tracker.logEvent("click_button", "main", "help_optimisation", null)
            if (context != null) {
                // The link is built by formatting the url_dont_kill string with the app name, so
                // the target depends on that resource's placeholder.
                try {
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data =
                        Uri.parse(
                            context.getString(
                                R.string.url_dont_kill,
                                context.getString(R.string.app_name)
                            )
                        )
                    // startActivity throws when no installed app handles ACTION_VIEW for the URL,
                    // and the catch below logs that instead of letting the click handler crash.
                    context.startActivity(intent)
                } catch (ex: Exception) {
                    // The isLoggable guard means the message and the log call are skipped unless
                    // Error-level logging is enabled.
                    if (Logger.isLoggable(BaseLogger.Level.Error)) {
                        Logger.log(
                            BaseLogger.Level.Error,
                            "Context",
                            "Error starting activity for " + Intent.ACTION_VIEW,
                            ex
                        )
                    }
                }
            }
        }
    )
}

/**
 * Reads only its parameters and triggers the given lambdas, so it can be driven with fixed values
 * and holds no state of its own.
 */
@Composable
fun StatusList(
    demonstrationMode: Boolean,
    servicesAvailable: Boolean,
    hasFcmToken: Boolean,
    registrationActive: Boolean,
    languageStatus: String,
    batteryOptimizationEnabled: Boolean,
    fixPlayServices: () -> Unit,
    fixFcm: () -> Unit,
    fixRegistration: () -> Unit,
    helpOptimisation: () -> Unit,
) {
    TitledCard(stringResource(R.string.str_status)) {
        // DiagnosticsScreen passes true here while the unlock state is false.
        if (demonstrationMode) {
            Text(
                text = stringResource(R.string.str_demonstration_mode),
                style = MaterialTheme.typography.h6,
                color = MaterialTheme.colors.primaryVariant,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 8.dp, bottom = 16.dp),
                textAlign = TextAlign.Center
            )
        }
        Spacer(
            Modifier.height(8.dp),
        )
        // Play Services availability is checked before the FCM token. When services are missing,
        // hasFcmToken is ignored and only the Play Services fix is offered. The FCM fix appears
        // only when services exist but no FCM token is known.
        if (servicesAvailable) {
            if (hasFcmToken) {
                Text(
                    text = stringResource(R.string.str_fcm_status, stringResource(R.string.str_ok)),
                    style = MaterialTheme.typography.body2
                )
            } else {
                // Without a token the status reads unknown, and the Fix FCM button is shown
                // beneath it.
                Text(
                    text = stringResource(
                        R.string.str_fcm_status,
                        stringResource(R.string.str_unknown)
                    ),
                    style = MaterialTheme.typography.body2
                )
                PrimaryButton(
                    text = stringResource(R.string.str_fix_fcm),
                    iconVector = Icons.Filled.Build,
                    onClick = { fixFcm() },
                )
            }
        } else {
            // This branch reuses the FCM status template but fills it with the Play Services issue
            // text, so the token flag plays no part here.
            Text(
                text = stringResource(
                    R.string.str_fcm_status,
                    stringResource(R.string.str_play_services_issues)
                ),
                style = MaterialTheme.typography.body2
            )
            PrimaryButton(
                text = stringResource(R.string.str_fix_play_services),
                iconVector = Icons.Filled.Build,
                onClick = { fixPlayServices() },
            )

        }
        Spacer(
            Modifier.height(8.dp),
        )
        // Registration is checked apart from the FCM branch, so Fix FCM and Fix registration
        // buttons can both be visible at once.
        if (registrationActive) {
            Text(
                text =stringResource(
                    R.string.str_registration_status,
                    stringResource(R.string.str_ok)
                ),
                style = MaterialTheme.typography.body2
            )
        } else {
            Text(
                text =stringResource(
                    R.string.str_registration_status,
                    stringResource(R.string.str_no_registration)
                ),
                style = MaterialTheme.typography.body2
            )

            // In DiagnosticsScreen this lambda schedules a FixRegistrationJob on AppScope.scope
            // instead of doing the work inline.
            PrimaryButton(
                text = stringResource(R.string.str_fix_registration),
                iconVector = Icons.Filled.Build,
                onClick = { fixRegistration() },
            )
        }
        Spacer(
            Modifier.height(8.dp),
        )
        // languageStatus arrives already formatted, so this row never offers a fix button.
        Text(
            text = languageStatus,
            style = MaterialTheme.typography.body2
        )
        Spacer(
            Modifier.height(8.dp),
        )
        // Unlike the other checks, this one renders nothing at all when optimisation is disabled,
        // not even an OK line.
        if (batteryOptimizationEnabled) {
            Row(
                verticalAlignment = Alignment.Top
            ) {
                Text(
                    text = stringResource(R.string.str_battery_optimisation),
                    style = MaterialTheme.typography.body2,
                    modifier = Modifier
                        .weight(1f)
                )
                // The icon is the only tap target that calls helpOptimisation. weight(1f) on the
                // text takes the remaining width, which keeps the 48dp icon at the end of the row.
                Icon(
                    imageVector = Icons.Filled.Info,
                    contentDescription = null,
                    modifier = Modifier
                        .height(48.dp)
                        .align(Alignment.CenterVertically)
                        .padding(8.dp)
                        .clickable { helpOptimisation() },
                    tint = MaterialTheme.colors.error
                )
            }
        }
    }
}
