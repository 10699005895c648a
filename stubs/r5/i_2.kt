// R8 name of kotlinx.coroutines' LockFreeLinkedListNode, with its conditional-add descriptor a_2 (CondAddOp): the
// served 1.7.3 keeps CondAddOp internal, so this is a small own version for the mutex, and not lock-free: a list is a
// head node, and every change of the list holds the head's monitor, so code that holds it sees the list unchanged.
package r5

open class i_2 {
    private var next: i_2 = this
    private var prev: i_2 = this

    // The head of the list this node is in, null while in none.
    @Volatile
    private var head: i_2? = null

    /**
     * Adds newNode when c(affected), run while the list is held, gives null; else c gives a failure marker (h_2.a).
     */
    abstract class a_2(@JvmField val newNode: i_2) {
        abstract fun c(affected: i_2): Any?
    }

    val isEmpty: Boolean
        get() = synchronized(this) { next === this }

    /** Adds op.newNode at the end of this list if op's condition holds, in one step; tells whether it did. */
    fun addLastIf(op: a_2): Boolean = synchronized(this) {
        if (op.c(this) != null) return false
        val node = op.newNode
        node.prev = prev
        node.next = this
        prev.next = node
        prev = node
        node.head = this
        true
    }

    fun removeFirstOrNull(): i_2? = synchronized(this) {
        val first = next
        if (first === this) null else first.also { it.unlink() }
    }

    /** Takes this node out of its list; false when it is in none. */
    fun remove(): Boolean {
        val list = head ?: return false
        synchronized(list) {
            if (head !== list) return false
            unlink()
            return true
        }
    }

    private fun unlink() {
        prev.next = next
        next.prev = prev
        next = this
        prev = this
        head = null
    }
}
