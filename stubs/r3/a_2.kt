// R8 name of the billing client's log: `f` writes a warning, as the client's own log does.
package r3

import android.util.Log

object a_2 {
    fun f(tag: String, message: String) {
        if (Log.isLoggable(tag, Log.WARN)) {
            Log.w(tag, message)
        }
    }
}
