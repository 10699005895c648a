package billing

import com.android.billingclient.api.Purchase
import org.json.JSONObject

/**
 * A purchase as the trial server is told of it: its payload is the purchase's own JSON.
 */
class PurchaseInfo(private val purchase: Purchase) {
    fun payload() = JSONObject(purchase.originalJson)
}
