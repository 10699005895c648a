/*
 * Stores app settings, device registration data and trial and license state in the default
 * SharedPreferences, and exposes each value as a property of one singleton. Each property reads or
 * writes through a preference delegate, passing in its own reference from propertyDelegates. Some
 * delegates are given callback objects that copy values into the public state flows or ask
 * FirebaseManager to re-evaluate unlock state. Trial dates, key-check times and the trial id are
 * kept as encrypted strings, read and written through separate suspend function pairs.
 */
package app.assistant.integration

import android.preference.PreferenceManager
import app.extensions.boolean
import app.extensions.launchTask
import app.extensions.string
import app.iap.FirebaseManager
import app.preferences.IntPreference
import app.preferences.LongPreference
import crypto.decrypt
import crypto.encrypt
import kotlin.reflect.KProperty
import kotlinx.coroutines.flow.MutableStateFlow

object PreferencesManager {
    /**
     * Property references handed to the delegates. Index n must hold the property whose accessors
     * use propertyDelegates[n], e.g. keyStatus at index 7, so reordering this array without
     * updating the accessors gives delegates the wrong property.
     */
    private val propertyDelegates = arrayOf<KProperty<*>>(
        ::deviceId,
        ::deviceHash,
        ::deviceToken,
        ::registrationStatus,
        ::showNotification,
        ::crashReports,
        ::analytics,
        ::keyStatus,
        ::keyType,
        ::trialStarted,
        ::trialEnded,
        ::trialEndMessageShown,
        ::restoredLicense)
    /**
     * The delegates and the encrypted readers and writers below all share this one preferences
     * instance.
     */
    private val preferences =
        PreferenceManager.getDefaultSharedPreferences(AppServices.getApplicationContext())

    /**
     * Passes null where deviceHash and deviceToken pass a callback object, so deviceId is not
     * mirrored into any state flow.
     */
    private val deviceIdProperty = preferences.string("deviceId", "", null)
    private val deviceHashProperty = preferences.string(
        "deviceHash", "", DeviceHashSetter)
    private val deviceTokenProperty = preferences.string(
        "deviceToken", "", DeviceTokenSetter)
    /**
     * The default of -1 is returned while nothing is stored. RegistrationStatusSetter is the
     * callback that copies values into registrationStatusState.
     */
    private val registrationStatusProperty = IntPreference(preferences,
        "registrationStatus", -1, RegistrationStatusSetter)
    private val showNotificationProperty = preferences.boolean(
        "preferences_show_notification", true)
    private val crashReportsProperty = preferences.boolean(
        "preferences_crashreports", true)
    private val analyticsProperty = preferences.boolean(
        "preferences_analytics", true)
    /**
     * Stored as a Long with a default of -1. KeyStatusSetter is its callback and calls into
     * FirebaseManager.
     */
    private val keyStatusProperty = LongPreference(preferences,
        "preferences_c20", -1L, KeyStatusSetter)
    private val keyTypeProperty = IntPreference(preferences,
        "preferences_c2", -1, null)
    private val trialStartedProperty = preferences.boolean(
        "preferences_c10", false, TrialStartedSetter)
    private val trialEndedProperty = preferences.boolean(
        "preferences_c7", false, TrialEndedSetter)
    // Whether the trial end message was shown
    private val trialEndMessageShownProperty = preferences.boolean(
        "preferences_c8")
    // Whether a license was restored
    private val restoredLicenseProperty = preferences.boolean(
        "preferences_c15")

    var deviceId: String
        get() = deviceIdProperty.getValue(this, propertyDelegates[0])
        set(value) {
            deviceIdProperty.setValue(this, propertyDelegates[0], value)
        }

    /**
     * The flows start with placeholder values until the init task below copies the stored values
     * in, so early collectors can see the placeholder first.
     */
    val deviceHashState = MutableStateFlow<String?>("")
    val deviceTokenState = MutableStateFlow<String?>("")
    val registrationStatusState = MutableStateFlow(-1)

    /**
     * This block must stay below the flow declarations, because an object's initializers run top
     * to bottom and the task writes to those flows.
     */
    init {
        // Publishes the stored values to the state flows
        launchTask(AppCoroutines.scope) {
            deviceHashState.value = deviceHash
            deviceTokenState.value = deviceToken
            registrationStatusState.value = registrationStatus
        }
    }

    var deviceHash: String
        get() = deviceHashProperty.getValue(this, propertyDelegates[1])
        set(value) {
            deviceHashProperty.setValue(this, propertyDelegates[1], value)
        }

    var deviceToken: String
        get() = deviceTokenProperty.getValue(this, propertyDelegates[2])
        set(value) {
            deviceTokenProperty.setValue(this, propertyDelegates[2], value)
        }

    var registrationStatus: Int
        get() = registrationStatusProperty.getValue(this, propertyDelegates[3])
        set(value) {
            registrationStatusProperty.setValue(this, propertyDelegates[3], value)
        }

    var showNotification: Boolean
        get() = showNotificationProperty.getValue(this, propertyDelegates[4])
        set(value) {
            showNotificationProperty.setValue(this, propertyDelegates[4], value)
        }

    var crashReports: Boolean
        get() = crashReportsProperty.getValue(this, propertyDelegates[5])
        set(value) {
            crashReportsProperty.setValue(this, propertyDelegates[5], value)
        }

    var analytics: Boolean
        get() = analyticsProperty.getValue(this, propertyDelegates[6])
        set(value) {
            analyticsProperty.setValue(this, propertyDelegates[6], value)
        }

    var keyStatus: Long
        get() = keyStatusProperty.getValue(this, propertyDelegates[7])
        set(value) {
            keyStatusProperty.setValue(this, propertyDelegates[7], value)
        }

    var keyType: Int
        get() = keyTypeProperty.getValue(this, propertyDelegates[8])
        set(value) {
            keyTypeProperty.setValue(this, propertyDelegates[8], value)
        }

    var trialStarted: Boolean
        get() = trialStartedProperty.getValue(this, propertyDelegates[9])
        set(value) {
            trialStartedProperty.setValue(this, propertyDelegates[9], value)
        }

    var trialEnded: Boolean
        get() = trialEndedProperty.getValue(this, propertyDelegates[10])
        set(value) {
            trialEndedProperty.setValue(this, propertyDelegates[10], value)
        }

    var trialEndMessageShown: Boolean
        get() = trialEndMessageShownProperty.getValue(this, propertyDelegates[11])
        set(value) {
            trialEndMessageShownProperty.setValue(this, propertyDelegates[11], value)
        }

    var restoredLicense: Boolean
        get() = restoredLicenseProperty.getValue(this, propertyDelegates[12])
        set(value) {
            restoredLicenseProperty.setValue(this, propertyDelegates[12], value)
        }

    /**
     * Encrypts the id before storing it. apply() updates the in-memory preferences immediately and
     * writes to disk in the background.
     */
    suspend fun trialUniqueId(value: String?) = preferences.edit().putString(
        "preferences_c6", value.encrypt()
    ).apply()

    /**
     * An absent entry is replaced by an empty string, and that string is still passed through
     * decrypt.
     */
    suspend fun getTrialUniqueId(): String = (preferences.getString(
        "preferences_c6", ""
    ) ?: "").decrypt()

    suspend fun trialEndDate(value: Long) = preferences.edit().putString(
        "preferences_c5", value.toString().encrypt()
    ).apply()

    /**
     * Returns -1 when the entry is missing or empty, and also when decrypt or toLong throws. For
     * example, a value that decrypts to "abc" fails toLong and yields -1.
     */
    suspend fun trialEndDate(): Long {
        val stored = preferences.getString("preferences_c5", "")
            ?.takeIf { it.isNotEmpty() } ?: return -1L
        return runCatching { stored.decrypt().toLong() }.getOrDefault(-1L)
    }

    /**
     * The timestamp is stored as its decimal text, encrypted, so 42L is kept as the encryption of
     * "42".
     */
    suspend fun lastKeyCheck(value: Long) = preferences.edit().putString(
        "preferences_c11", value.toString().encrypt()
    ).apply()

    /**
     * Uses the same -1 fallbacks as trialEndDate, so callers cannot tell a missing entry from an
     * unreadable one.
     */
    suspend fun lastKeyCheck(): Long {
        val stored = preferences.getString("preferences_c11", "")
            ?.takeIf { it.isNotEmpty() } ?: return -1L
        return runCatching { stored.decrypt().toLong() }.getOrDefault(-1L)
    }

    suspend fun lastSuccessKeyCheck(value: Long) = preferences.edit().putString(
        "preferences_c9", value.toString().encrypt()
    ).apply()

    /**
     * Uses the same fallback rules as lastKeyCheck, but under its own key, so the two times are
     * tracked separately.
     */
    suspend fun lastSuccessKeyCheck(): Long {
        val stored = preferences.getString("preferences_c9", "")
            ?.takeIf { it.isNotEmpty() } ?: return -1L
        return runCatching { stored.decrypt().toLong() }.getOrDefault(-1L)
    }

    /**
     * Callback object for deviceHashProperty. It copies each value it receives into
     * deviceHashState so collectors see it.
     */
    private object DeviceHashSetter: Function1<String?, Unit> {
        override fun invoke(value: String?) {
            deviceHashState.value = value
        }
    }

    /**
     * Mirrors values into deviceTokenState in the same way DeviceHashSetter does for the hash.
     */
    private object DeviceTokenSetter: Function1<String?, Unit> {
        override fun invoke(value: String?) {
            deviceTokenState.value = value
        }
    }

    private object RegistrationStatusSetter: Function1<Int, Unit> {
        override fun invoke(value: Int) {
            registrationStatusState.value = value
        }
    }

    // Called when the key status changes
    private object KeyStatusSetter: Function1<Long, Unit> {
        /**
         * The received key status is not used; the call only makes FirebaseManager run isUnlocked,
         * and its result is discarded.
         */
        override fun invoke(value: Long) {
            FirebaseManager.isUnlocked()
        }
    }

    // Called when the trial start flag changes
    private object TrialStartedSetter: Function1<Boolean, Unit> {
        /**
         * Refreshes availability before checking unlock state; the flag value passed in is not
         * read.
         */
        override fun invoke(value: Boolean) {
            FirebaseManager.updateAvailability()
            FirebaseManager.isUnlocked()
        }
    }

    // Called when the trial end flag changes
    private object TrialEndedSetter: Function1<Boolean, Unit> {
        /**
         * Makes the same two calls, in the same order, as TrialStartedSetter.
         */
        override fun invoke(value: Boolean) {
            FirebaseManager.updateAvailability()
            FirebaseManager.isUnlocked()
        }
    }
}
