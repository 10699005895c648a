/*
 * Builds an HTML support message and passes it, with a URI for debug.log in the external files
 * directory, to p_2. The message holds a localized description, a technical header, the version
 * string, Android release, SDK level and ABIs, and device brand, model, product and device. Any
 * Exception along the way is caught and shown as a short Toast.
 */
package app.logs

import android.app.Activity
import android.os.Build
import android.text.Html
import android.text.Spanned
import android.widget.Toast
import androidx.core.content.FileProvider
import app.assistant.integration.AppServices
import app.logs.viewmodel.LogsViewModel
import r1.p_2
import tv.zenriro.plugin.assistant.integration.R
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Open share intent with app logs.
 */
internal class ShareLogs(val scope: LogsViewModel, val activity: Activity) : Function0<Unit> {

    override fun invoke() {
        try {
            // Locale.ENGLISH keeps the digits ASCII whatever the device locale; the 15-character
            // result, eight date digits, an underscore and six time digits, ends the subject line.
            val timestamp =
                SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())
            val content = StringBuilder()
            // Breaks are HTML tags because the same text is sent as HTML and also converted to
            // plain text.
            val crLf = "<br/>"

            content.append(activity.getString(R.string.str_support_description))
                .append(crLf).append(crLf)
                .append("---- Technical details, please do not remove ----")
                .append(crLf)
                .append("Zenriro assistant integration: ").append("1.5.0-18")
                .append(crLf)
            content.append("Android: ").append(Build.VERSION.RELEASE).append(" - ")
                .append(Build.VERSION.SDK_INT).append(" [")
                .append(Build.SUPPORTED_ABIS.joinToString(",")).append("]")
                .append(crLf)
            content.append("Device: ").append(Build.BRAND).append(" - ")
                .append(Build.MODEL).append(" [").append(Build.PRODUCT).append(" - ")
                .append(Build.DEVICE).append("]").append(crLf)

            // get the File object for the debug log file
            val file = File(AppServices.getApplicationContext().getExternalFilesDir(null)?.toString() + "/debug.log")
            // get the URI for the debug log file using a FileProvider
            val uri =  FileProvider.getUriForFile(
                activity.applicationContext, "tv.zenriro.plugin.assistant.integration.file_provider", file
            )

            val compose = p_2(activity)
            compose.b.setType("message/rfc822")
            val email = activity.getString(R.string.url_support_email)
            // d may start out null, so it is created before the address is added; the !! on the
            // next line relies on this.
            if (compose.d == null) {
                compose.d = ArrayList()
            }
            compose.d!!.add(email)
            compose.b.putExtra("android.intent.extra.SUBJECT", "[Support] Zenriro assistant integration logs - $timestamp")
            val html = content.toString()
            compose.b.putExtra("android.intent.extra.HTML_TEXT", html)
            // plain text fallback for clients without HTML support
            if (!compose.b.hasExtra("android.intent.extra.TEXT")) {
                val spanned: Spanned = Html.fromHtml(html)
                compose.b.putExtra("android.intent.extra.TEXT", spanned)
            }
            compose.c = activity.getString(R.string.str_logs_to_support)

            // e is cleared first and holds a one-element list with the log URI only when one was
            // returned.
            compose.e = null
            if (uri != null) {
                compose.e = ArrayList()
                compose.e!!.add(uri)
            }
            compose.b()
        } catch (e: Exception) {
            // Exceptions from formatting, resource lookup, FileProvider or p_2 all end here, so
            // the caller never sees them.
            Toast.makeText(
                activity,
                "Error while sharing logs",
                Toast.LENGTH_SHORT
            ).show()
        }
    }

}
