package delivery

/**
 * How sharply a voice articulates; withDefaults fills in DEFAULT where none is given.
 */
class Articulation {
    companion object {
        @JvmField
        val DEFAULT = Articulation()
    }
}
