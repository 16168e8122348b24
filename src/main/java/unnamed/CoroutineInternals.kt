package unnamed

import kotlin.coroutines.CoroutineContext

// The smallest forms of the kotlinx.coroutines and stdlib internals named by the library
// copies in this package (EmptyState, LinkedListHead, ThreadEventLoop, ScheduledTask, TaskHandler,
// MissingMainDispatcher, HandlerContextDispatcher, CloseableDispatcher, ResultKt, ConfigValuesKt). Each keeps only the members those files use.

/** kotlinx `Incomplete`: a job state that is not final yet. */
interface Incomplete {
    /**
     * Read with list to tell live states apart.
     */
    val isActive: Boolean
    val list: LinkedListHead?
}

/** kotlinx `LockFreeLinkedListNode`: [next] is the next node or a [Removed] wrapper of it; a lone node points at itself. */
open class ListNode {
    var next: Any = this
    /**
     * toNode unwraps next when next is a Removed wrapper.
     */
    val nextNode: ListNode get() = toNode(next)
}

/** kotlinx `LockFreeLinkedListHead`. */
open class LockFreeLinkedListHead : ListNode()

typealias Item = ListNode

/** kotlinx `DEBUG`: debug descriptions are off. */
object DebugFlags {
    /**
     * Always false, so debug descriptions are never built.
     */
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
    /**
     * lateinit: reading it before assignment throws UninitializedPropertyAccessException.
     */
    lateinit var instance: EventLoopBase
}

/** kotlinx `ASSERTIONS_ENABLED`. */
object DebugSettings {
    /**
     * Reflects whether -ea is on for this class; it is read on every call.
     */
    fun assertionsEnabled(): Boolean = DebugSettings::class.java.desiredAssertionStatus()
}

/** kotlinx `NonBlockingContext`: the queue a task gets when none is given. */
object TaskQueues {
    /**
     * lateinit: it must be set before the first task asks for the default queue.
     */
    lateinit var DEFAULT: TaskQueue
}

/** kotlinx `Job`. */
interface Cancellable

/** kotlinx `MainCoroutineDispatcher`. */
abstract class MainCoroutineDispatcher {
    abstract fun dispatch(context: CoroutineContext, block: Runnable)
    abstract fun isDispatchNeeded(context: CoroutineContext): Boolean
    abstract fun immediate(): MainCoroutineDispatcher
}

/** kotlinx `throwMissingMainDispatcherException`. */
object ErrorFactory {
    /**
     * Returns Nothing, so callers can use it where a value is expected.
     */
    fun reportMissing(): Nothing =
        throw IllegalStateException("Module with the Main dispatcher is missing")
}

/** kotlinx-coroutines-android `HandlerDispatcher`. */
abstract class HandlerDispatcher {
    abstract fun isDispatchNeeded(context: CoroutineContext): Boolean
    abstract fun immediate(): HandlerDispatcher
    /**
     * Always null here.
     */
    fun toStringInternalImpl(): String? = null
    abstract fun dispatch(context: CoroutineContext, block: Runnable)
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

/** kotlinx `SystemPropsKt`: the available processors, and a system property or null. */
object SystemProps {
    @JvmStatic
    fun availableProcessors(): Int = Runtime.getRuntime().availableProcessors()

    @JvmStatic
    fun systemProp(key: String): String? = try {
        // Under a security manager a refused read gives null, the same as an unset property.
        System.getProperty(key)
    } catch (e: SecurityException) {
        null
    }
}

/** kotlinx `SystemProps_commonKt`: typed system properties with defaults and bounds; systemPropDefault is the `$default` form. */
object SystemPropsCommon {
    @JvmStatic
    fun systemProp(key: String, def: Boolean): Boolean = SystemProps.systemProp(key)?.toBoolean() ?: def

    @JvmStatic
    fun systemProp(key: String, def: Int, min: Int, max: Int): Int =
        systemProp(key, def.toLong(), min.toLong(), max.toLong()).toInt()

    @JvmStatic
    fun systemProp(key: String, def: Long, min: Long, max: Long): Long {
        // An unset property returns def without the range check.
        val value = SystemProps.systemProp(key) ?: return def
        // An unparsable value throws IllegalStateException, and an out-of-range one throws
        // IllegalArgumentException.
        val parsed = value.toLongOrNull() ?: error("System property '$key' has unrecognized value '$value'")
        require(parsed in min..max) { "System property '$key' should be in range $min..$max, but is '$parsed'" }
        return parsed
    }

    /** Mask bit 4 leaves min at 1, bit 8 leaves max at the largest value. */
    @JvmStatic
    fun systemPropDefault(key: String, def: Int, min: Int, max: Int, mask: Int, marker: Any?): Int =
        systemProp(key, def, if (mask and 4 != 0) 1 else min, if (mask and 8 != 0) Int.MAX_VALUE else max)

    @JvmStatic
    fun systemPropDefault(key: String, def: Long, min: Long, max: Long, mask: Int, marker: Any?): Long =
        systemProp(key, def, if (mask and 4 != 0) 1 else min, if (mask and 8 != 0) Long.MAX_VALUE else max)
}
