package metrics

/**
 * A measure of a voice (rate, volume, emphasis target); UNSET, a NaN value, means not given.
 */
class Spacing(val value: Float) {
    companion object {
        @JvmField
        val UNSET = Spacing(Float.NaN)
    }
}
