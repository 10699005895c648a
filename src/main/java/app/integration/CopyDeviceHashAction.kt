/*
 * Each invoke hands deviceHash, a fixed label and the context to copyToClipboard.
 */
package app.integration

import android.content.Context

class CopyDeviceHashAction(private val deviceHash: String, private val context: Context) : () -> Unit {
    override fun invoke() {
        copyToClipboard(text = "Integration device hash", value = deviceHash, context = context)
    }
}
