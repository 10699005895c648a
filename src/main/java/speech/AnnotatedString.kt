package speech

/**
 * A text; two are equal when their texts are.
 */
data class AnnotatedString(val text: String) {
    override fun toString(): String = text
}
