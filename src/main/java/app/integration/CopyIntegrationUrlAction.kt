package app.integration

import android.content.Context

/**
 * Same as CopyDeviceHashAction, but it passes integrationUrl under its own fixed label.
 */
class CopyIntegrationUrlAction(private val integrationUrl: String, private val context: Context) : () -> Unit {
    override fun invoke() {
        copyToClipboard(text = "Integration url", value = integrationUrl, context = context)
    }
}
