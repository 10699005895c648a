package util

import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

object HashHelper {
    /** The lowercase hex MD5 digest of [value], or null when MD5 is unavailable. */
    fun formatId(value: String): String? = try {
        MessageDigest.getInstance("MD5").digest(value.toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it) }
    } catch (e: NoSuchAlgorithmException) {
        null
    }
}
