/*
 * Holds a coroutine continuation and an integer state, each through a getter and setter pair.
 */
package unnamed

import kotlin.coroutines.Continuation

interface TaskQueue {
    fun setContinuation(continuation: Continuation<*>)
    fun getContinuation(): Continuation<*>
    fun setState(state: Int)
    fun getState(): Int
}
