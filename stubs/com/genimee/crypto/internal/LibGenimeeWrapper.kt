// Stand-in for the maker's native crypto library (libgenimee), which can't be had here. Here, as on a
// device without it, System.loadLibrary("genimee") fails; this stand-in decodes nothing: decrypt
// throws, so its callers take their failure paths, and encrypt gives a one-way SHA-256 digest so that
// flows that store or forward encrypted values go on.
package com.genimee.crypto.internal

import crypto.LibraryHandler
import java.security.MessageDigest

object LibGenimeeWrapper {
    @Volatile
    var handler: LibraryHandler? = null

    /** True only once the library has loaded and initialized; never here. */
    @Volatile
    var unlocked: Boolean = false

    fun initialize(handler: LibraryHandler) {
        throw IllegalStateException("Native library genimee is not available")
    }

    /** The library's buffer is native memory; with no library there is none to clear. */
    fun clearBuffer() {
    }

    fun decrypt(text: String, context: Int): String {
        throw IllegalStateException("Native library genimee is not available")
    }

    fun encrypt(text: String): String =
        MessageDigest.getInstance("SHA-256").digest(text.toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02X".format(it) }
}
