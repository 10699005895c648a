package text

/** Builds a text by appending to a start text; a null appends "null", as string concatenation does. */
class TextBuilder private constructor(private val builder: StringBuilder) {
    fun append(value: Any?): TextBuilder {
        builder.append(value)
        return this
    }

    override fun toString(): String = builder.toString()

    companion object {
        @JvmStatic
        fun of(start: String): TextBuilder = TextBuilder(StringBuilder(start))
    }
}
