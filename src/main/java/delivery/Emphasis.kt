package delivery

/**
 * An emphasis level, kept as its number.
 */
class Emphasis(val value: Int) {
    companion object {
        @JvmStatic
        fun sameValue(a: Int, b: Int): Boolean = a == b
    }
}
