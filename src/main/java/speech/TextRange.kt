package speech

/**
 * A range of a text from start (inclusive) to end (exclusive).
 */
data class TextRange(val start: Int, val end: Int) {
    companion object {
        @JvmField
        val Zero = TextRange(0, 0)
    }
}
