package shading

/**
 * The shade of a voice or of its pitch; UNSET means not given.
 */
enum class Shade {
    UNSET,
    DEFAULT,
    CLEAR,
}
