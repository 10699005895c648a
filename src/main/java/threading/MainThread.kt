package threading

import android.os.Handler
import android.os.Looper

object MainThread {
    /** Posts work to the main thread. */
    val handler: Handler by lazy { Handler(Looper.getMainLooper()) }
}
