/*
 * Lists the user's locales as LocaleEntry items. A nonzero variant reads them in preference order
 * from LocaleList, and variant 0 gives only the default Locale.
 */
package locale

import android.os.LocaleList
import java.util.Collections
import java.util.Locale

class LocaleSource(
    val variant: Int
) : LocaleFinder {

    override fun getLocales(): List<LocaleEntry> {
        return when (variant) {
            0 -> {
                // API < 24 fallback
                Collections.singletonList(LocaleItem(Locale.getDefault()))
            }
            else -> {
                // API >= 24
                val localeList = LocaleList.getDefault()
                val list = mutableListOf<LocaleEntry>()
                val size = localeList.size()
                // The size check guards the do-while, which would otherwise read index 0 of an
                // empty list.
                if (size > 0) {
                    var i = 0
                    do {
                        val locale = localeList[i]
                        list.add(LocaleItem(locale))
                        i++
                    } while (i < size)
                }
                list
            }
        }
    }
}
