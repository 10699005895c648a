/*
 * Gives a LocaleEntry equality and hashing by its language tag, so entries with the same tag
 * compare equal.
 */
package locale

class LocaleTag(val source: LocaleEntry) {
    fun getTag(): String = source.languageTag()

    override fun equals(other: Any?): Boolean {
        if (other == null) return false
        if (other !is LocaleTag) return false
        if (this === other) return true
        return getTag() == other.getTag()
    }

    override fun hashCode(): Int = getTag().hashCode()

    override fun toString(): String = getTag()
}
