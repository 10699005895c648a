package crypto

import com.genimee.crypto.internal.LibGenimeeWrapper
import worker.CryptoWorker

public suspend fun decrypt(text: String, context: Int = 0): String {
  // Both calls go through the single CryptoWorker.instance, which runs them one at a time.
  return CryptoWorker.instance.execute { LibGenimeeWrapper.decrypt(text, context) }
}

public suspend fun encrypt(text: String): String {
  return CryptoWorker.instance.execute { LibGenimeeWrapper.encrypt(text) }
}

/** [decrypt] called on the hidden text. */
@JvmName("decryptText")
public suspend fun String.decrypt(context: Int = 0): String = decrypt(this, context)

/** [encrypt] called on the text; null stays null. */
@JvmName("encryptText")
public suspend fun String?.encrypt(): String? = this?.let { encrypt(it) }
