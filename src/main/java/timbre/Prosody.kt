package timbre

/**
 * The prosody of a voice; withDefaults fills in DEFAULT where none is given.
 */
class Prosody {
    companion object {
        @JvmField
        val DEFAULT = Prosody()
    }
}
