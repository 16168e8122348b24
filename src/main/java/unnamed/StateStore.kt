package unnamed

import kotlin.coroutines.CoroutineContext

/**
 * A context element that reads and writes a value of type `S` through a given `CoroutineContext`.
 */
interface StateStore<S> : CoroutineContext.Element {
    public fun setState(context: CoroutineContext,state: S)
    public fun getState(context: CoroutineContext): S
}
