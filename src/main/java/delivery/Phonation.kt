package delivery

/**
 * The phonation of a voice; withDefaults fills in DEFAULT where none is given.
 */
class Phonation {
    companion object {
        @JvmField
        val DEFAULT = Phonation()
    }
}
