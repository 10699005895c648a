package app.integration

import android.content.Context
import c5.i_2
import b5.a_2
import s4.l_2

/**
 * Copies the Alexa URL to the clipboard under the "Alexa url" label.
 */
class CopyAlexaUrlAction(val url: String, val context: Context) : i_2(0), a_2 {
    override fun t(): Any? {
        copyToClipboard("Alexa url", url, context)
        return l_2.a
    }
}
