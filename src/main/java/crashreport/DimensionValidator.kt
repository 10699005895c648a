/*
 * Stores a custom dimension under the key made from "dimension" and the index. Indexes below 1 are
 * rejected, values are cut to 255 characters and empty values are stored as null.
 */
package crashreport

import analytics.HitParams
import strings.StringFormat

object DimensionValidator {
    @JvmStatic
    fun setCustomDimension(params: HitParams, index: Int, value: String?): Boolean {
        if (index < 1) return false
        var truncated = value
        if (truncated != null && truncated.length > 255) {
            truncated = truncated.substring(0, 255)
        }
        if (truncated != null && truncated.isEmpty()) {
            truncated = null
        }
        params.put(StringFormat.concat("dimension", index), truncated)
        return true
    }
}
