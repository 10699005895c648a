/*
 * Pairs a ReferenceStore with an atomic slot for a pending value, initially null.
 */
package ui.textinput

import java.util.concurrent.atomic.AtomicReference

open class ReferenceHolder(val store: ReferenceStore) {
    val pending = AtomicReference<Any?>(null)
}
