/*
 * A Runnable carrying a mutable time and queue; the no-argument constructor uses 0 and
 * TaskQueues.DEFAULT.
 */
package unnamed

abstract class ScheduledTask(
    @JvmField
    var time: Long,
    queue: TaskQueue
) : Runnable {
    @JvmField
    var queue: TaskQueue = queue

    constructor() : this(0L, TaskQueues.DEFAULT)
}
