/*
 * Represents a Main dispatcher that failed to initialize. Both dispatching and asking whether
 * dispatch is needed throw an IllegalStateException carrying the stored cause and message.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

internal class MissingMainDispatcher(
    val cause: Throwable?,
    val message: String?
) : MainCoroutineDispatcher() {
    override fun dispatch(context: CoroutineContext, block: Runnable): Nothing {
        throwInitError()
    }

    override fun isDispatchNeeded(context: CoroutineContext): Boolean {
        throwInitError()
    }

    /**
     * When cause is null, ErrorFactory.reportMissing runs first. If that call returns, a non-null
     * message is added after a period, so message x gives "...initialize. x".
     */
    fun throwInitError(): Nothing {
        if (cause == null) {
            ErrorFactory.reportMissing()
        }
        val builder = StringBuilder("Module with the Main dispatcher had failed to initialize")
        builder.appendReason(message)
        throw IllegalStateException(builder.toString(), cause)
    }

    /**
     * Returns itself, so the immediate variant fails in the same way.
     */
    override fun immediate(): MainCoroutineDispatcher {
        return this
    }

    /**
     * With a cause this gives "Dispatchers.Main[missing, cause=...]"; without one it gives
     * "Dispatchers.Main[missing]".
     */
    override fun toString(): String {
        var str = "Dispatchers.Main[missing"
        cause?.let { str += ", cause=$it" }
        str += "]"
        return str
    }

    private inline fun StringBuilder.appendReason(message: String?) {
        append(message?.let { ". $it" } ?: "")
    }
}
