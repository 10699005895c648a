/*
 * Wraps a Locale as a LocaleEntry that reports its BCP 47 language tag.
 */
package locale

import java.util.Locale

class LocaleItem(val locale: Locale) : LocaleEntry {
    override fun languageTag(): String = locale.toLanguageTag()
}
