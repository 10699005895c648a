package delivery

/**
 * The intonation of a voice; withDefaults fills in DEFAULT where none is given.
 */
class Intonation {
    companion object {
        @JvmField
        val DEFAULT = Intonation()
    }
}
