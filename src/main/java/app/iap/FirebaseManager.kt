/*
 * Keeps the app's licence state in one process-wide object: a numeric unlock code, a cached
 * status, and two observable flows for "unlocked" and "trial available". isUnlocked is the central
 * check. It does a full pass at most once a minute, chooses a revalidation interval from keyType,
 * queues purchase or trial checks and a possible downgrade on a single sequential task queue, and
 * then publishes its result to the flow and the tracker. getLibraryStatus adds a six-day staleness
 * rule on top of it. The object also holds RSA public-key decryption, OpenSSL-style salted AES
 * encryption and unlock, which starts a purchase query.
 */
package app.iap

import android.annotation.SuppressLint
import android.content.Context
import android.util.Base64
import android.widget.Toast
import app.assistant.integration.AppServices
import app.assistant.integration.PreferencesManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.channels.actor
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import logging.Log
import logging.Logger2
import tv.zenriro.plugin.assistant.integration.R
import utils.TaskUtils
import java.nio.charset.Charset
import java.security.KeyFactory
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import kotlin.coroutines.CoroutineContext
import kotlin.math.abs
import kotlin.time.Duration.Companion.days
import kotlin.time.Duration.Companion.minutes

/**
 * The suppression covers the stored context; unlock only ever stores the application context
 * there.
 */
@SuppressLint("StaticFieldLeak")
object FirebaseManager : CoroutineScope {

    override val coroutineContext: CoroutineContext = Dispatchers.Default + SupervisorJob()

    /**
     * The mutable flows stay private; callers observe them only through the read-only StateFlow
     * views below.
     */
    private val unlocked = MutableStateFlow(false)
    private val available = MutableStateFlow(true)
    val unlockedState: StateFlow<Boolean> = unlocked
    val availableState: StateFlow<Boolean> = available

    private val inAppManager = FirebaseInAppManager()
    private val unlockChecker = FirebaseTrialManager
    /**
     * This returns the same object as unlockChecker, so trial checks queued here and by outside
     * callers share its isChecking flag.
     */
    internal val trialManager get() = unlockChecker

    // 42 = unlocked, 69 = refused after a failed periodic check
    var unlockCode = PreferencesManager.keyStatus
    var context: Context = AppServices.context
    private val lock = Any()

    /**
     * Guarded by lock; it holds the time of the last full isUnlocked pass and starts at 0.
     */
    private var lastCheckTime = 0L
    /**
     * This defaults to -1 and is what getLibraryStatus returns unless its staleness rule applies.
     */
    var cachedStatus = -1

    // Runs queued background tasks one after another
    private val taskRunnerLazy = lazy {
        // With unlimited capacity, offering a task never waits for room, and tasks still run one
        // at a time in the order they were queued.
        actor<suspend () -> Unit>(capacity = Channel.UNLIMITED) {
            consumeEach { task ->
                task()
            }
        }
    }

    /**
     * Object initializers run top to bottom, so taskRunnerLazy has to stay declared above this
     * block, or taskRunner would read it before it exists.
     */
    init {
        TaskUtils.offer(taskRunner) {
            PreferencesManager.lastKeyCheck(-1L)
            if (PreferencesManager.lastSuccessKeyCheck() < 0L) {
                // The seed lies 6 days and 30 minutes in the past, which is already past
                // getLibraryStatus's 6-day limit.
                val weekAgo = 6L.days.inWholeMilliseconds
                val thirtyMin = 30L.minutes.inWholeMilliseconds
                val timestamp = System.currentTimeMillis() - weekAgo - thirtyMin
                PreferencesManager.lastSuccessKeyCheck(timestamp)
            }
            AppServices.tracker.setUnlocked(unlockCode == 42L)
            updateAvailability()
        }
    }

    private val taskRunner: SendChannel<suspend () -> Unit>
        get() = taskRunnerLazy.value

    /**
     * Decrypts with the public key, so only data produced with the matching private key can be
     * read. It returns null for null input or for any decoding, key or cipher failure.
     */
    fun decryptRsa(publicKey: String, encryptedData: String?): String? {
        encryptedData ?: return null

        return try {
            // The payload is decoded as URL-safe Base64, but the key is decoded as standard
            // Base64.
            val encrypted = Base64.decode(encryptedData, Base64.NO_WRAP or Base64.URL_SAFE)
            val keyBytes = Base64.decode(publicKey, Base64.NO_WRAP)
            val keySpec = X509EncodedKeySpec(keyBytes)

            Cipher.getInstance("RSA/ECB/PKCS1Padding").run {
                init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA").generatePublic(keySpec))
                String(doFinal(encrypted), Charset.defaultCharset())
            }
        } catch (cause: Exception) {
            if (Logger2.isLoggable(Log.Level.Error)) {
                Logger2.log(Log.Level.Error, "FirebaseManager", "Problem getting data", cause)
            }
            null
        }
    }

    // OpenSSL "Salted__" format: key and IV derived from MD5 over password and salt
    fun encryptAes(password: String?, input: String?): String? {
        // Null is returned for a null or empty password or input, before any crypto work is done.
        if (password.isNullOrEmpty() || input.isNullOrEmpty()) return null

        // Each call gets a fresh 8-byte salt, so the same password and input give a different
        // output every time.
        val salt = ByteArray(8).apply(SecureRandom()::nextBytes)
        val digest = try {
            MessageDigest.getInstance("MD5")
        } catch (cause: NoSuchAlgorithmException) {
            if (Logger2.isLoggable(Log.Level.Error)) {
                Logger2.log(Log.Level.Error, "FirebaseManager", "Problem getting instance", null)
            }
            return null
        }

        val passwordBytes = password.toByteArray(Charset.defaultCharset())
        var previousDigest = ByteArray(0)
        val keyData = ByteArray(48)

        // Three MD5 rounds of 16 bytes each fill 48 bytes, where round n hashes the previous
        // digest plus the password plus the salt. Bytes 0–31 become the AES-256 key and bytes
        // 32–47 the IV.
        repeat(3) { index ->
            val input = ByteArray(previousDigest.size + passwordBytes.size + salt.size).apply {
                previousDigest.copyInto(this)
                passwordBytes.copyInto(this, previousDigest.size)
                salt.copyInto(this, previousDigest.size + passwordBytes.size)
            }
            digest.reset()
            previousDigest = digest.digest(input)
            previousDigest.copyInto(keyData, index * 16)
        }

        val derivedKey = keyData.copyOf(32)
        val iv = ByteArray(16).also { keyData.copyInto(it, 0, 32, 48) }

        return try {
            val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding").apply {
                init(Cipher.ENCRYPT_MODE, SecretKeySpec(derivedKey, "AES"), IvParameterSpec(iv))
            }
            val encrypted = cipher.doFinal(input.toByteArray(Charset.defaultCharset()))
            val header = "Salted__".toByteArray(Charset.defaultCharset())
            // The layout is the 8 header bytes, then the 8 salt bytes, then the ciphertext. For
            // example, a 5-character ASCII input pads to 16 bytes, giving 32 bytes in total and a
            // 44-character Base64 string.
            ByteArray(header.size + salt.size + encrypted.size).apply {
                header.copyInto(this)
                salt.copyInto(this, header.size)
                encrypted.copyInto(this, header.size + salt.size)
            }.let { Base64.encodeToString(it, Base64.NO_WRAP or Base64.URL_SAFE) }
        } catch (cause: Exception) {
            if (Logger2.isLoggable(Log.Level.Error)) {
                Logger2.log(Log.Level.Error, "FirebaseManager", "Problem generating data", cause)
            }
            null
        }
    }

    suspend fun getLibraryStatus(): Int {
        // isUnlocked runs here for its side effects as well, since it updates the flow and the
        // tracker and may queue background checks.
        if (unlockCode != 42L && isUnlocked()) {
            val diff = System.currentTimeMillis() - PreferencesManager.lastSuccessKeyCheck()
            // The abs() makes a last-success time in the future, for example after the clock was
            // set back, also count as too far off.
            if (abs(diff) > 6L.days.inWholeMilliseconds) {
                AppServices.tracker.setCustomDimensions("X Error", PreferencesManager.keyType.toString())
                return 2
            }
        }
        return cachedStatus
    }

    fun isUnlocked(): Boolean {
        val result = unlockCode == 42L
        synchronized(lock) {
            // Within a minute of the last full pass, the call returns only the code comparison. It
            // skips the logging, the task queueing and the downgrade check.
            if (!TaskUtils.isIntervalElapsed(lastCheckTime, 1.minutes.inWholeMilliseconds)) {
                unlocked.value = result
                return result
            }
            lastCheckTime = System.currentTimeMillis()
        }

        val keyType = when {
            inAppManager.isBillingReady() && result && cachedStatus == 0 -> {
                if (PreferencesManager.keyType == 22) "999" else "888"
            }
            else -> PreferencesManager.keyType.toString()
        }

        // When result is false, keyType is always the plain PreferencesManager.keyType, so the
        // message reads, for example, "F22" for keyType 22.
        if (!result && PreferencesManager.keyType != -1) {
            if (Logger2.isLoggable(Log.Level.Debug)) {
                Logger2.log(
                    Log.Level.Debug,
                    "FirebaseManager",
                    "Result: ${result.toString().uppercase()[0]}${keyType.replace(".", "")}",
                    null,
                )
            }
        }

        // keyType 22 and 66 each queue their own check, skipped while one is already in progress.
        // The interval is 21 days (1,814,400,000 ms), or a sixth of that, 3.5 days (302,400,000
        // ms).
        val interval = when {
            PreferencesManager.keyType == 22 -> {
                if (!inAppManager.checkInProgress.get()) TaskUtils.offer(taskRunner) { inAppManager.checkKey() }
                21L.days.inWholeMilliseconds
            }
            PreferencesManager.keyType == 66 -> {
                if (!unlockChecker.isChecking.get()) TaskUtils.offer(taskRunner) { unlockChecker.checkTrial() }
                21L.days.inWholeMilliseconds / 6
            }
            unlockCode != -1L -> 21L.days.inWholeMilliseconds / 6
            else -> 21L.days.inWholeMilliseconds
        }

        // The downgrade runs on the queue, so a switch to 69 made here shows up only in later
        // calls, not in the value this call returns.
        TaskUtils.offer(taskRunner) {
            if (unlockCode == 42L) {
                if (TaskUtils.isIntervalElapsed(
                        PreferencesManager.lastSuccessKeyCheck(),
                        interval,
                    )
                ) {
                    if (Logger2.isLoggable(Log.Level.Debug)) {
                        Logger2.log(Log.Level.Debug, "FirebaseManager", "G P E (iU)", null)
                    }
                    unlockCode = 69L
                }
            }
        }

        // Code 69 forces false; any other code returns result unchanged.
        val final = if (unlockCode == 69L) {
            if (Logger2.isLoggable(Log.Level.Debug)) {
                Logger2.log(Log.Level.Debug, "FirebaseManager", "Refused", null)
            }
            false
        } else false || result

        // The tracker and unlockedState always receive the same value that is returned.
        AppServices.tracker.setUnlocked(final)
        unlocked.value = final
        return final
    }

    fun getInAppManager() = inAppManager

    /**
     * The licence dialog's unlock: the owned purchases are queried again and RestoreResultHandler
     * reports the restored licence or none. Without a billing helper, billing is set up first.
     */
    fun unlock(context: Context) {
        // Only the application context is kept, so this singleton does not hold on to an Activity.
        this.context = context.applicationContext
        val helper = inAppManager.billingHelper
        // Without a billing helper, this call only starts billing setup and shows a toast; it does
        // not query purchases.
        if (helper == null) {
            inAppManager.initializeBillingHelper()
            Toast.makeText(AppServices.appContext, R.string.str_billing_initializing, Toast.LENGTH_LONG).show()
        } else {
            helper.queryPurchases(false, inAppManager)
        }
    }

    fun updateAvailability() {
        // The trial counts as available only while it has neither started nor ended.
        available.value = !PreferencesManager.trialStarted && !PreferencesManager.trialEnded
    }
}
