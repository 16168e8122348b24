/*
 * An Incomplete state without a list, flagged active or new in toString.
 */
package unnamed

class EmptyState(override val isActive: Boolean) : Incomplete {
    override val list: LinkedListHead? get() = null
    override fun toString(): String = "Empty{${if (isActive) "Active" else "New"}}"
}
