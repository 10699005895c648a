/*
 * Wraps one nullable value, printed by toString as Empty[value].
 */
package mutex

class Empty(@JvmField val value: Any?) {
    override fun toString(): String {
        return "Empty[$value]"
    }
}
