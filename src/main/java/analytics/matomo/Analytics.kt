package analytics.matomo

interface Analytics {
    fun setOptedOut(optedOut: Boolean)
    fun setVariant(variant: String)
    fun getUserId(): String
    fun enableCrashTracking(enabled: Boolean)
    fun trackEvent(category: String, action: String, name: String? = null, value: Long? = null)
    fun setUnlocked(unlocked: Boolean)
    /**
     * The order is customVar3 first, then customVar2.
     */
    fun setCustomDimensions(customVar3: String, customVar2: String)
}
