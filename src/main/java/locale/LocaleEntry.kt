package locale

/**
 * One locale of the device, known by its BCP 47 language tag.
 */
interface LocaleEntry {
    fun languageTag(): String
}
