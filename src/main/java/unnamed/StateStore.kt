package unnamed

import kotlin.coroutines.CoroutineContext as TaskContext

/**
 * A context element that reads and writes a value of type `S` through a given `TaskContext`.
 */
interface StateStore<S> : TaskContext.Element {
    public fun setState(store: TaskContext,state: S)
    public fun getState(store: TaskContext): S
}
