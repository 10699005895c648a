package timbre

/**
 * A roughness level, kept as its number.
 */
class Roughness(val value: Int)
