// R8 name of kotlinx.coroutines' Symbol (internal in the served 1.7.3): a small own version, a named marker value.
package r5

class s_2(@JvmField val symbol: String) {
    override fun toString(): String = "<$symbol>"
}
