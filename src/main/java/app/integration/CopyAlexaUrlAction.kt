/*
 * Click action that copies url to the clipboard under the label "Alexa url".
 */
package app.integration

import android.content.Context

class CopyAlexaUrlAction(val url: String, val context: Context) : () -> Unit {
    override fun invoke() {
        copyToClipboard("Alexa url", url, context)
    }
}
