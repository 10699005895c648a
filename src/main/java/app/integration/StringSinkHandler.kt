/*
 * Another (String) -> Unit whose invoke discards the string with no effect.
 */
package app.integration

object StringSinkHandler : (String) -> Unit {
    override fun invoke(value: String) {}
}
