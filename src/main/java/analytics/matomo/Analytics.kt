/*
 * Defines the analytics operations the app calls. Its default methods only forward to trackEvent
 * or setCustomDimensions, so an implementer supplies just the abstract members.
 */
package analytics.matomo

interface Analytics {
    fun setOptedOut(optedOut: Boolean)
    fun setVariant(variant: String)
    fun getUserId(): String
    fun enableCrashTracking(enabled: Boolean)
    fun trackEvent(category: String, action: String, name: String? = null, value: Long? = null)
    fun setUnlocked(unlocked: Boolean)
    fun setCustomDimensions(customVar3: String, customVar2: String)

    // The same calls under the names other callers use
    fun logEvent(category: String, action: String, name: String? = null, value: Long? = null) =
        trackEvent(category, action, name, value)

    fun log(category: String, action: String, name: String? = null, value: Long? = null) =
        trackEvent(category, action, name, value)

    /**
     * Keeps the customVar3-then-customVar2 argument order of setCustomDimensions.
     */
    fun report(customVar3: String, customVar2: String) = setCustomDimensions(customVar3, customVar2)
}
