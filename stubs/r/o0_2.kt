// R8 name of an outlined string concatenation: `o0_2.f(a, b)` is a + b.
package r

object o0_2 {
    fun f(a: String, b: String): String = a + b
}
