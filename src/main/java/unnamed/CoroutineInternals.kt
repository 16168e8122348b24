package unnamed

import kotlin.coroutines.CoroutineContext

// The smallest forms of the kotlinx.coroutines, stdlib and RxJava internals named by the library
// copies in this package (EmptyState, LinkedListHead, ThreadEventLoop, ScheduledTask, TaskHandler,
// MissingMainDispatcher, HandlerContextDispatcher, CloseableDispatcher, ResultKt, AppModule,
// ConfigValuesKt). Each keeps only the members those files use.

/** kotlinx `Incomplete`: a job state that is not final yet. */
interface Incomplete {
    val isActive: Boolean
    val list: LinkedListHead?
}

/** kotlinx `LockFreeLinkedListNode`: [next] is the next node or a [Removed] wrapper of it; a lone node points at itself. */
open class ListNode {
    var next: Any = this
    val nextNode: ListNode get() = toNode(next)
}

/** kotlinx `LockFreeLinkedListHead`. */
open class LinkedListNode : ListNode()

typealias Item = ListNode

/** kotlinx `DEBUG`: debug descriptions are off. */
object DebugFlags {
    fun isDebug(): Boolean = false
}

/** kotlinx `EventLoop`. */
abstract class EventLoop

/** kotlinx `EventLoopImplBase`: runs delayed tasks at their time. */
internal abstract class EventLoopBase : ThreadEventLoop() {
    abstract fun schedule(time: Long, delayedTask: DelayedTask)

    abstract class DelayedTask
}

/** kotlinx `DefaultExecutor`: the shared loop that delayed tasks are handed to. */
internal object SharedEventLoop {
    lateinit var instance: EventLoopBase
}

/** kotlinx `ASSERTIONS_ENABLED`. */
object DebugSettings {
    fun assertionsEnabled(): Boolean = DebugSettings::class.java.desiredAssertionStatus()
}

/** kotlinx `NonBlockingContext`: the queue a task gets when none is given. */
object TaskQueues {
    lateinit var DEFAULT: TaskQueue
}

typealias ei1<T> = kotlin.coroutines.Continuation<T>

/** kotlinx `Job`. */
interface Cancellable

/** kotlinx `MainCoroutineDispatcher`. */
abstract class Scheduler {
    abstract fun dispatch(context: CoroutineContext, block: Runnable)
    abstract fun isDispatchNeeded(context: CoroutineContext): Boolean
    abstract fun immediate(): Scheduler
}

/** kotlinx `throwMissingMainDispatcherException`. */
object ErrorFactory {
    fun reportMissing(): Nothing =
        throw IllegalStateException("Module with the Main dispatcher is missing")
}

typealias ta1 = CoroutineContext

/** kotlinx-coroutines-android `HandlerDispatcher`: A = isDispatchNeeded, B = immediate, C = toStringInternalImpl, z = dispatch. */
abstract class gh1 {
    abstract fun A(context: ta1): Boolean
    abstract fun B(): gh1
    fun C(): String? = null
    abstract fun z(context: ta1, block: Runnable)
}

/** kotlinx `CoroutineDispatcher`; its companion is the base key. */
abstract class Dispatcher {
    companion object
}

/** stdlib `AbstractCoroutineContextKey`. */
abstract class AbstractKey<B, E : B>(baseKey: Any, safeCast: (B) -> E?)

/** stdlib `Result`: a failure holds its exception. */
object Outcome {
    class Failure(@JvmField val exception: Throwable)
}

/** AppModule.instance: RxJava's computation scheduler. */
object SchedulerFactory {
    fun create(): io.reactivex.Scheduler = io.reactivex.schedulers.Schedulers.computation()
}

/** AppModule.dispatcher: the main-thread scheduler. */
object MainSchedulerHolder {
    val scheduler: io.reactivex.Scheduler
        get() = io.reactivex.android.schedulers.AndroidSchedulers.mainThread()
}

/** RxJava's worker pools; warmUp starts them. */
enum class WorkerPool {
    INSTANCE;

    fun warmUp() = io.reactivex.schedulers.Schedulers.start()
}

/** kotlinx `SystemPropsKt`: a = available processors, b = the system property or null. */
object bi1 {
    @JvmStatic
    fun a(): Int = Runtime.getRuntime().availableProcessors()

    @JvmStatic
    fun b(key: String): String? = try {
        System.getProperty(key)
    } catch (e: SecurityException) {
        null
    }
}

/** kotlinx `SystemProps_commonKt`: typed system properties with defaults and bounds; d and e are the `$default` forms. */
object ci1 {
    @JvmStatic
    fun c(key: String, def: Boolean): Boolean = bi1.b(key)?.toBoolean() ?: def

    @JvmStatic
    fun a(key: String, def: Int, min: Int, max: Int): Int =
        b(key, def.toLong(), min.toLong(), max.toLong()).toInt()

    @JvmStatic
    fun b(key: String, def: Long, min: Long, max: Long): Long {
        val value = bi1.b(key) ?: return def
        val parsed = value.toLongOrNull() ?: error("System property '$key' has unrecognized value '$value'")
        require(parsed in min..max) { "System property '$key' should be in range $min..$max, but is '$parsed'" }
        return parsed
    }

    /** Mask bit 4 leaves min at 1, bit 8 leaves max at the largest value. */
    @JvmStatic
    fun d(key: String, def: Int, min: Int, max: Int, mask: Int, marker: Any?): Int =
        a(key, def, if (mask and 4 != 0) 1 else min, if (mask and 8 != 0) Int.MAX_VALUE else max)

    @JvmStatic
    fun e(key: String, def: Long, min: Long, max: Long, mask: Int, marker: Any?): Long =
        b(key, def, if (mask and 4 != 0) 1 else min, if (mask and 8 != 0) Long.MAX_VALUE else max)
}
