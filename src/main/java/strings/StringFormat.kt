package strings

object StringFormat {
    /** [prefix] followed by [index], as in "dimension1". */
    @JvmStatic
    fun concat(prefix: String, index: Int): String = prefix + index
}
