package crypto

import com.genimee.crypto.internal.LibGenimeeWrapper
import worker.CryptoWorker

/* loaded from: Crypto.kt */
public suspend fun decrypt(text: String, context: Int = 0): Any? {
  // Both calls go through the single CryptoWorker.instance; the result is untyped, hence Any?.
  return CryptoWorker.instance.execute { LibGenimeeWrapper.decrypt(text, context) }
}

/* loaded from: Crypto.kt */
public suspend fun encrypt(text: String): Any? {
  return CryptoWorker.instance.execute { LibGenimeeWrapper.encrypt(text) }
}
