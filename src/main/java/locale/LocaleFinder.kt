package locale

/**
 * Lists the locales of the device, in the user's order of preference.
 */
interface LocaleFinder {
    fun getLocales(): List<LocaleEntry>
}
