/*
 * Event loop tied to one thread. unpark wakes that thread through the current TaskScheduler, or
 * through LockSupport when none is set, and it does nothing when called on that thread. reschedule
 * passes delayed tasks on to the shared loop.
 */
package unnamed

import java.util.concurrent.locks.LockSupport

internal abstract class ThreadEventLoop : EventLoop() {
    abstract val thread: Thread

    fun unpark() {
        val thread = thread
        if (Thread.currentThread() !== thread) {
            val scheduler = TaskSchedulerHolder.current
            if (scheduler != null) scheduler.unpark(thread)
            else LockSupport.unpark(thread)
        }
    }

    fun reschedule(time: Long, delayedTask: EventLoopBase.DelayedTask) {
        // The shared loop must not hand a task back to itself
        if(DebugSettings.assertionsEnabled() && this === SharedEventLoop.instance) {
            throw AssertionError()
        }
        SharedEventLoop.instance.schedule(time, delayedTask)
    }
}
