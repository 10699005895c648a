package security

import app.iap.FirebaseManager

object KeyProvider {
    /** The key context the hidden strings are decrypted with: the library status, as the other decrypt callers pass. */
    suspend fun getKey(): Int = FirebaseManager.getLibraryStatus()
}
