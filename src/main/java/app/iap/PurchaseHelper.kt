/*
 * Owns one billing client, keeps a connected flag for it, and checks and acknowledges the
 * purchases it reports. Construction builds the client with this object as purchase listener and
 * connects, and after a successful setup an "inapp" query runs with PurchasesQueryListener.
 * Purchase updates arrive in a(), which verifies each one in the block given to p_2.g and reports
 * the survivors to PurchaseCallback. runWhenConnected relies on connected being kept current by
 * the connection callbacks.
 */
package app.iap

import acknowledgement.AcknowledgeCallback
import android.content.Context
import android.text.TextUtils
import android.util.Base64
import app.assistant.integration.AppCoroutines
import com.android.billingclient.api.BillingClient
import g6.p_2
import i2.a
import i2.a_2
import i2.b
import i2.b_2
import i2.c
import i2.c_2
import i2.d_2
import i2.f_2
import i2.g_2
import i2.i_2
import logging.BaseLogger
import logging.Logger
import purchasequery.PurchasesQueryListener
import java.io.IOException
import java.security.InvalidKeyException
import java.security.KeyFactory
import java.security.NoSuchAlgorithmException
import java.security.PublicKey
import java.security.Signature
import java.security.SignatureException
import java.security.spec.X509EncodedKeySpec

class PurchaseHelper(context: Context?, val listener: PurchaseCallback, val publicKey : String) : i_2 {

    val billingClient: b_2
    var reconnecting = false
    /**
     * Only a setup result with code 0 sets this true; a disconnect callback or an exception from
     * b() sets it false, and a non-zero setup result leaves it unchanged.
     */
    var connected: Boolean = false
    val ready: Boolean
        get() = billingClient.c()

    init {
        if (context == null) {
            throw IllegalArgumentException("Please provide a valid Context.")
        }
        @Suppress("deprecation")
        billingClient = BillingClient.newBuilder(context).setListener(this).enablePendingPurchases().build()
        context.applicationContext

        val skus: MutableSet<String> = HashSet()
        if (!connected) {
            connect {
                reconnecting = true
                // connect set connected just before running this block, so unless a disconnect
                // came in between, runWhenConnected passes the query on without connecting again.
                runWhenConnected {
                    val t = System.currentTimeMillis()
                    try {
                        // Any exception from the query is logged and swallowed inside the block;
                        // t, the start time in milliseconds, goes to PurchasesQueryListener.
                        billingClient.a("inapp", PurchasesQueryListener(this, t))
                    } catch (e: Exception) {
                        if (Logger.isLoggable(BaseLogger.Level.Error)) {
                            Logger.log(BaseLogger.Level.Error, "FirebaseManager", "Error", e)
                        }
                    }
                }
            }
        }
    }

    /**
     * Only code 0 with a non-null list is verified; any other case reports result.a with an empty
     * list, so code 0 with a null list reports 0 and no purchases.
     */
    override fun a(result: f_2, purchases: MutableList<g_2>?) {
        if (isResponseOk(result) && purchases != null) {
            p_2.g(AppCoroutines.scope) {
                val responseCode = result.a
                val validPurchases = mutableListOf<g_2>()
                // A purchase that verifyAndAcknowledge rejects is left out, so the list may be
                // shorter than purchases, or empty, while the code stays 0.
                purchases.forEach {
                    val verifiedPurchase = it.verifyAndAcknowledge(this)
                    if (verifiedPurchase != null) {
                        validPurchases.add(verifiedPurchase)
                    }
                }
                listener.onPurchaseResult(responseCode, validPurchases)
            }
        } else {
            if (Logger.isLoggable(BaseLogger.Level.Error)) {
                Logger.log(BaseLogger.Level.Error, "FirebaseManager", "Error IAB: ${result.a} - ${result.b}", null)
            }
            listener.onPurchaseResult(result.a, mutableListOf())
        }
    }

    /**
     * With connected true the block goes straight to p_2.g; otherwise connect runs it only after a
     * setup result with code 0.
     */
    fun runWhenConnected(block: suspend () -> Unit) {
        if (connected) {
            p_2.g(AppCoroutines.scope, block)
        } else {
            connect(block)
        }
    }

    /**
     * Each call passes a new listener object to b(); a non-zero setup result is only logged at
     * debug level, so block never runs and no caller is told.
     */
    fun connect(block: suspend () -> Unit) {
        try {
            billingClient.b(object : d_2 {
                override fun a(billingResult: f_2) {
                    if (isResponseOk(billingResult)) {
                        connected = true
                        p_2.g(AppCoroutines.scope, block)
                    } else {
                        if (Logger.isLoggable(BaseLogger.Level.Debug)) {
                            Logger.log(BaseLogger.Level.Debug, "FirebaseManager", "Status: ${billingResult.a}-${billingResult.b}", null)
                        }
                    }
                }

                override fun b() {
                    connected = false
                }
            })
        } catch (e: Exception) {
            if (Logger.isLoggable(BaseLogger.Level.Error)) {
                Logger.log(BaseLogger.Level.Error, "FirebaseManager", "Unable to connect", e)
            }
            connected = false
        }
    }

    fun isResponseOk(result: f_2): Boolean {
        return result.a == 0 // OK
    }

    interface PurchaseCallback {
        fun onPurchaseResult(status: Int, purchases: MutableList<g_2>)
        fun onPurchasesListed(purchases: MutableList<g_2>)
    }


    companion object {

        /**
         * Checks an SHA1withRSA signature over the UTF-8 bytes of signedData using a Base64 X.509
         * RSA key. Missing inputs, bad signature Base64, an unknown algorithm, a rejected key or a
         * non-matching signature all give false; only a key that can't be decoded or parsed
         * throws, wrapped in IOException.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun verifySignature(publicKey: String, signedData: String?, signature: String?): Boolean {
            if (signedData.isNullOrEmpty() || publicKey.isEmpty() || signature.isNullOrEmpty()) {
                if (Logger.isLoggable(BaseLogger.Level.Error)) {
                    Logger.log(BaseLogger.Level.Error, "FirebaseManager", "Missing data", null)
                }
                return false
            }
            val key: PublicKey
            try {
                val decodedKey = Base64.decode(publicKey, Base64.DEFAULT)
                val keyFactory: KeyFactory = KeyFactory.getInstance("RSA")
                key = keyFactory.generatePublic(X509EncodedKeySpec(decodedKey))
            } catch (e: Exception) {
                throw IOException(e)
            }
            val signatureBytes: ByteArray
            try {
                signatureBytes = Base64.decode(signature, Base64.DEFAULT)
            } catch (e: IllegalArgumentException) {
                if (Logger.isLoggable(BaseLogger.Level.Error)) {
                    Logger.log(BaseLogger.Level.Error, "FirebaseManager", "B6", null)
                }
                return false
            }
            val sig = try {
                java.security.Signature.getInstance("SHA1withRSA")
            } catch (e: NoSuchAlgorithmException) {
                if (Logger.isLoggable(BaseLogger.Level.Debug)) {
                    Logger.log(BaseLogger.Level.Debug, "FirebaseManager", "A Failed", null)
                }
                return false
            }

            try {
                sig.initVerify(key)
                sig.update(signedData.toByteArray())
                if (!sig.verify(signatureBytes)) {
                    if (Logger.isLoggable(BaseLogger.Level.Error)) {
                        Logger.log(BaseLogger.Level.Error, "FirebaseManager", "S Failed", null)
                    }
                    return false
                }
                return true
            } catch (e: InvalidKeyException) {
                if (Logger.isLoggable(BaseLogger.Level.Debug)) {
                    Logger.log(BaseLogger.Level.Debug, "FirebaseManager", "K Failed", null)
                }
                return false
            } catch (e: SignatureException) {
                if (Logger.isLoggable(BaseLogger.Level.Debug)) {
                    Logger.log(BaseLogger.Level.Debug, "FirebaseManager", "SS Failed", null)
                }
                return false
            } catch (e: Exception) {
                if (Logger.isLoggable(BaseLogger.Level.Debug)) {
                    Logger.log(BaseLogger.Level.Debug, "FirebaseManager", "X Failed", null)
                }
                return false
            }
        }

        /**
         * Returns this purchase if its signature checks against the helper's publicKey, with a as
         * signed data and b as signature, and its purchaseState isn't 4; otherwise null, and an
         * IOException also counts as failure. A kept purchase not yet acknowledged gets an
         * acknowledgement queued through runWhenConnected and is returned before that runs.
         */
        @JvmStatic
        fun g_2.verifyAndAcknowledge(purchaseHelper: PurchaseHelper) : g_2? {
            var verified = try {
                verifySignature(purchaseHelper.publicKey, a, b)
            } catch (e: IOException) {
                if (Logger.isLoggable(BaseLogger.Level.Error)) {
                    Logger.log(BaseLogger.Level.Error, "FirebaseManager", "V error ${e.message}", null)
                }
                false
            }
            if (verified) {
                // A missing purchaseState defaults to 1 and passes; a state of 4 turns verified
                // false and the method returns null.
                verified = c.optInt("purchaseState", 1) != 4
            }
            if (verified) {
                // A missing acknowledged field defaults to true, so no acknowledgement is sent for
                // it.
                if (!c.optBoolean("acknowledged", true)) {
                    purchaseHelper.runWhenConnected {
                        val client = purchaseHelper.billingClient
                        // A null token throws inside the queued block, after the purchase has
                        // already been returned as valid.
                        val purchaseToken = b() ?: throw IllegalArgumentException("Purchase token must be set")
                        val params = a_2.newBuilder().setPurchaseToken(purchaseToken).build()
                        val ackListener = AcknowledgeCallback.INSTANCE
                        val clientImpl = client as c_2
                        // When c() is false or the token is empty, nothing is sent and the block
                        // ends without retrying.
                        if (!clientImpl.c()) {
                        } else if (TextUtils.isEmpty(params.purchaseToken)) {
                            r3.a_2.f("BillingClient", "Please provide a valid purchase token.")
                        } else {
                            clientImpl.acknowledgePurchase(params, ackListener)
                        }
                    }
                }
                return this
            }
            return null
        }
    }
}
