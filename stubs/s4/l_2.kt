// R8 name of kotlin.Unit: `l_2.a` is the Unit instance.
package s4

object l_2 {
    @JvmField
    val a: Unit = Unit
}
