package mutex

/**
 * Holds one state value; toString prints it as Empty[value].
 */
class Empty(@JvmField val value: Any?) {
    override fun toString(): String {
        val value1 = this.value
        return "Empty[$value1]"
    }
}
