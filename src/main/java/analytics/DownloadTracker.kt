package analytics

/** Tracks the app's download once per installed version, on its first start. */
class DownloadTracker(private val tracker: AnalyticsTracker) {
    /** What the download hit adds about the install; [None] adds nothing. */
    interface Extra {
        class None : Extra
    }

    fun trackOnce(base: HitParams, extra: Extra) {
        val version = tracker.appVersion()
        val key = "downloaded:$version"
        if (tracker.preferences.getBoolean(key, false)) return
        tracker.preferences.edit().putBoolean(key, true).apply()
        val hit = HitParams(base)
        hit.put("download", "http://${tracker.packageName}:$version")
        tracker.track(hit)
    }
}
