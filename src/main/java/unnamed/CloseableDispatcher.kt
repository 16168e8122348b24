/*
 * A Dispatcher that can also be closed; its Key finds one in a coroutine context by safe cast and
 * yields null otherwise.
 */
package unnamed

import java.io.Closeable

/**
 * 可关闭的调度器
 */
abstract class CloseableDispatcher : Dispatcher(), Closeable {
    companion object Key : AbstractKey<Dispatcher, CloseableDispatcher>(
        Dispatcher,
        { it as? CloseableDispatcher }
    )
}
