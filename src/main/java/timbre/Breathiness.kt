package timbre

/**
 * A breathiness level, kept as its number.
 */
class Breathiness(val value: Int)
