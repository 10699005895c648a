package app.integration

import android.content.Context

/**
 * Same as LogDeviceHashAction, but it passes integrationUrl under its own fixed label.
 */
class LogIntegrationUrlAction(private val integrationUrl: String, private val context: Context) : () -> Unit {
    override fun invoke() {
        copyToClipboard(text = "Integration url", value = integrationUrl, context = context)
    }
}
