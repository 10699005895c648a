package shading

/**
 * What a voice falls back to when it can't be had; withDefaults fills in DEFAULT where none is given.
 */
class Fallback {
    companion object {
        @JvmField
        val DEFAULT = Fallback()
    }
}
