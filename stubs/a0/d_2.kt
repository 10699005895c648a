// An R8-merged class: built with 2 it is Compose's PathBuilder (its path calls are added with the screens that
// use them), built with 6 a plain holder whose `b` carries a value (the SKU of a purchase flow).
package a0

class d_2(val kind: Int) {
    @JvmField
    var b: Any? = null
}
