package analytics

import android.content.Context
import android.os.Build
import app.assistant.integration.AppServices
import dispatch.DispatchPolicy
import dispatch.HitDispatcher
import java.util.UUID

/** A tracker for one site of the analytics server at [url]: every hit it tracks goes to [dispatcher]. */
class AnalyticsTracker(context: Context, url: String, siteId: Int, val name: String) {
    internal val preferences = context.getSharedPreferences("analytics_$name", Context.MODE_PRIVATE)
    internal val packageName: String = context.packageName
    private val packageManager = context.packageManager

    /** The parameters every hit carries: the site, and the visitor id "_id" kept across starts. */
    val info = HitParams().apply {
        put("idsite", siteId.toString())
        put("rec", "1")
        put("_id", visitorId())
    }

    val dispatcher = HitDispatcher(url, AppServices.httpClient)

    var dispatchMode: DispatchPolicy
        get() = dispatcher.dispatchMode
        set(value) = dispatcher.updateDispatchMode(value)

    /** While true, tracked hits are dropped. */
    @Volatile
    var dispatchDisabled = false

    fun track(hit: HitParams) {
        if (dispatchDisabled) return
        val sent = HitParams(info)
        hit.toMap().forEach { (key, value) -> sent.put(key, value) }
        dispatcher.submit(sent)
    }

    /** The installed version code, or 0 when the package can't be read. */
    internal fun appVersion(): Long = runCatching {
        val info = packageManager.getPackageInfo(packageName, 0)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) info.longVersionCode else info.versionCode.toLong()
    }.getOrDefault(0L)

    private fun visitorId(): String = preferences.getString("visitor_id", null)
        ?: UUID.randomUUID().toString().replace("-", "").take(16).also {
            preferences.edit().putString("visitor_id", it).apply()
        }
}
