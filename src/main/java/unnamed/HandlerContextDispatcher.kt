/*
 * Runs coroutine blocks by posting them to a Handler. A paired immediate instance skips dispatch
 * when the caller already runs on that handler's looper.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.Volatile

/**
 * 通过 Handler 派发任务的调度器
 */
internal class HandlerContextDispatcher(
    val handler: Handler,
    private val name: String?,
    private val invokeImmediate: Boolean
) : HandlerDispatcher() {
    constructor(handler: Handler, name: String? = null) : this(handler, name, false)

    @Volatile
    private var _immediate: HandlerContextDispatcher? =
        if (invokeImmediate) this else null

    /**
     * A non-immediate dispatcher builds its immediate twin once and caches it; the twin points to
     * itself, so construction does not recurse.
     */
    private val immediate: HandlerContextDispatcher = _immediate ?: HandlerContextDispatcher(handler, name, true)
        .also { _immediate = it }

    /**
     * 非立即模式，或当前线程不在该 Handler 的 Looper 上时，需要调度。
     */
    override fun isDispatchNeeded(context: CoroutineContext): Boolean =
        !invokeImmediate || Looper.myLooper() != handler.looper

    /**
     * 返回立即执行模式的调度器。
     */
    override fun immediate(): HandlerContextDispatcher = immediate

    //Handler 引用相同即视为相等。
    override fun equals(other: Any?): Boolean =
        other is HandlerContextDispatcher && other.handler === handler

    /**
     * Equality and hash use the handler's identity, so a dispatcher and its immediate twin compare
     * equal.
     */
    override fun hashCode(): Int =
        System.identityHashCode(handler)

    override fun toString(): String =
        toStringInternalImpl() ?: (name ?: handler.toString()).let { if (invokeImmediate) "$it.immediate" else it }

    override fun dispatch(context: CoroutineContext, block: Runnable) {
        handler.post(block)
    }
}
