package timbre

/**
 * The inflection of a voice; withDefaults fills in DEFAULT where none is given.
 */
class Inflection {
    companion object {
        @JvmField
        val DEFAULT = Inflection()
    }
}
