package speech

/**
 * Tts Annotation which allows to pass a verbatim string value
 */
public class VerbatimTtsAnnotation : TtsAnnotation {

    /**
     * Create an instance of VerbatimTtsAnnotation
     */
    public constructor() : super()

    /**
     * The text that the engine should speak verbatim
     */
    @JvmField
    public var verbatim: String? = null

    /**
     * Equality depends only on verbatim; two instances with the same string, or both null, are
     * equal.
     */
    override fun equals(other: Any?): Boolean {
        if (other === this) return true

        return other is VerbatimTtsAnnotation &&
            (verbatim == other.verbatim)
    }

    /**
     * The hash uses verbatim alone, matching equals.
     */
    override fun hashCode(): Int {
        var result: Int = 0
        result = (31 * result + (verbatim?.hashCode() ?: 0))
        return result
    }

    override fun toString(): String {
        return "VerbatimTtsAnnotation(verbatim=$verbatim)"
    }
}
