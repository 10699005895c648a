// R8 name of androidx.core's ShareCompat.IntentBuilder, whose fields ShareLogs sets: `b` the intent,
// `c` the chooser title, `d` the to-addresses, `e` the streams; `b()` startChooser hands them to the real builder.
package r1

import android.app.Activity
import android.net.Uri
import androidx.core.app.ShareCompat

class p_2(activity: Activity) {
    private val builder = ShareCompat.IntentBuilder(activity)

    @JvmField
    val b = builder.intent

    @JvmField
    var c: CharSequence? = null

    @JvmField
    var d: ArrayList<String>? = null

    @JvmField
    var e: ArrayList<Uri>? = null

    fun b() {
        d?.forEach(builder::addEmailTo)
        e?.forEach(builder::addStream)
        builder.setChooserTitle(c).startChooser()
    }
}
