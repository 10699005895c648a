/*
 * Holds an element's neighbours, with Sentinel for a missing side.
 */
package util.persistent

internal class Link(
    val prev: Any?,
    val next: Any?
) {
    constructor() : this(Sentinel, Sentinel)
    constructor(prev: Any?) : this(prev, Sentinel)
}
