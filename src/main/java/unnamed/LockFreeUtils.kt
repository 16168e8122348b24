package unnamed

/**
 * Marker value for a condition that has turned false.
 */
val CONDITION_FALSE: Any = Symbol("CONDITION_FALSE")

/**
 * Returns the item held by a [Removed] wrapper, or casts [next] itself to an item.
 */
inline fun toNode(next: Any?): Item {
    // A Removed wrapper is unwrapped to its item. Any other value that is not an Item throws
    // ClassCastException.
    return (next as? Removed)?.item ?: next as Item
}
