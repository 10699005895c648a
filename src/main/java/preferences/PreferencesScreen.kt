/*
 * Shows three on/off settings in a vertically scrolling column, separated by dividers. Each switch
 * starts from a value read from PreferencesManager and kept in remembered Compose state. Tapping a
 * switch flips that local state and writes the new value straight back to PreferencesManager, so
 * what is shown and what is stored change together.
 */
package preferences

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.assistant.integration.PreferencesManager
import tv.zenriro.plugin.assistant.integration.R
import widgets.SwitchPreference

/**
 * Plugin preferences composable
 */
@Composable
fun PreferencesScreen(modifier: Modifier = Modifier) {

    // remember reads PreferencesManager only on the first composition. If the stored value changes
    // somewhere else, these switches won't show it until the screen leaves composition and comes
    // back.
    var notificationState by remember { mutableStateOf(PreferencesManager.showNotification) }
    var analyticsState by remember { mutableStateOf(PreferencesManager.analytics) }
    var crashReportsState by remember { mutableStateOf(PreferencesManager.crashReports) }

    Column(
        modifier = modifier
            .verticalScroll(rememberScrollState())
    ) {
        // The onValueChange lambda never reads the value SwitchPreference passes in. It negates
        // the local state, so each call flips the switch once, whatever the argument was.
        SwitchPreference(
            dense = false,
            title = stringResource(R.string.preferences_show_notification_title),
            summary = stringResource(R.string.preferences_show_notification_summary),
            value = notificationState, onValueChange = {
                // The switch toggles the current state and persists the result
                notificationState = !notificationState
                PreferencesManager.showNotification = notificationState
            }
        )

        Divider()

        SwitchPreference(
            dense = false,
            title = stringResource(R.string.preferences_zenriro_analytics_title),
            summary = stringResource(R.string.preferences_zenriro_analytics_summary),
            value = analyticsState, onValueChange = {
                analyticsState = !analyticsState
                PreferencesManager.analytics = analyticsState
            }
        )

        Divider()

        // The summary follows crashReportsState: true shows the enabled string and false shows the
        // disabled one. Setting the state after a tap recomposes this entry, which swaps the text.
        SwitchPreference(
            dense = false,
            title = stringResource(R.string.preferences_disable_acra),
            summary = stringResource(
                if (crashReportsState) R.string.preferences_acra_enabled else R.string.preferences_acra_disabled
            ),
            value = crashReportsState, onValueChange = {
                crashReportsState = !crashReportsState
                PreferencesManager.crashReports = crashReportsState
            }
        )

        // A divider also follows the last entry, so every switch has a line below it.
        Divider()
    }
}
