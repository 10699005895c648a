// R8 name of a kotlinx.coroutines internal (its private CONDITION_FALSE): `h_2.a` is the marker a conditional
// add's descriptor (i_2.a_2) gives when its condition fails.
package r5

object h_2 {
    @JvmField
    val a: Any = s_2("CONDITION_FALSE")
}
