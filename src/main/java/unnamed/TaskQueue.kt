package unnamed

/**
 * Holds one continuation and an integer state, stored through setters.
 */
interface TaskQueue {
    fun setContinuation(continuation: ei1<*>)
    fun getContinuation(): ei1<*>
    fun setState(state: Int)
    fun getState(): Int
}
