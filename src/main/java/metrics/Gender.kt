/*
 * Two genders as enum constants; declaration order fixes their ordinals.
 */
package metrics

enum class Gender {
    MALE,
    FEMALE,
}
