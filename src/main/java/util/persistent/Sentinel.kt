package util.persistent

/**
 * Marks a missing neighbour or end in PersistentLinkedSet.
 */
internal object Sentinel
