/*
 * Acts as the head of a circular lock-free list that always reports itself as active and as its
 * own list, and in debug mode prints its Item nodes from toString.
 */
package unnamed

class LinkedListHead : LockFreeLinkedListHead(), Incomplete {


    fun describeList(tag: String): String {
        val sb = StringBuilder()
        sb.append("List")
        sb.append("{")
        sb.append(tag)
        sb.append("}")
        sb.append("[")
        var first = true
        var node = next as ListNode
        // The walk starts at next and stops on returning to this head, appending only Item nodes
        // separated by commas; tag Active with items a and b gives List{Active}[a, b].
        while (node != this) {
            if (node is Item) {
                if (first) first = false else sb.append(", ")
                sb.append(node)
            }
            node = node.nextNode
        }
        sb.append("]")
        return sb.toString()
    }

    override fun toString(): String = if (DebugFlags.isDebug()) describeList("Active") else super.toString()
    override val list: LinkedListHead?
        get() = this
    override val isActive: Boolean
        get() = true

}
