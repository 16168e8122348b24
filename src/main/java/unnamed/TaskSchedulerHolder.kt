/*
 * ThreadEventLoop.unpark reads current and falls back to LockSupport when it is null.
 */
package unnamed

/**
 * 保存当前的TaskScheduler，未设置时为null
 */
internal object TaskSchedulerHolder {

    var current: TaskScheduler? = null

}
