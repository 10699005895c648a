package locale

/**
 * An ordered list of locale tags, first the preferred one.
 */
class LocaleSet(val tags: List<LocaleTag>)
