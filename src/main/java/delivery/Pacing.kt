package delivery

/**
 * A pacing level, kept as its number.
 */
class Pacing(val value: Int)
