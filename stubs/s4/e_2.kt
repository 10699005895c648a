// R8 name of kotlin.Pair: `k` first, `l` second.
package s4

data class e_2(@JvmField val k: Any?, @JvmField val l: Any?)
