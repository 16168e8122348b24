/*
 * Declares clock, task-wrapping, lifecycle and thread wait/unpark operations for implementations
 * to supply.
 */
package unnamed

interface TaskScheduler {
    fun currentNanos(): Long
    fun wrapTask(block: Runnable): Runnable
    fun start()
    fun stop()
    fun unpark(thread: Thread)
    fun waitOn(wakeupCondition: Any, nanoTime: Long)
    fun pause()
    fun resume()
}
