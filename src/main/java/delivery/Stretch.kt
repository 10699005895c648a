package delivery

/**
 * How much a voice stretches its sounds, as a factor.
 */
class Stretch(val value: Float)
