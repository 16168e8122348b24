/*
 * A Cancellable that also takes CancellableJob values through handle.
 */
package unnamed

interface TaskHandler : Cancellable {
    fun handle(job: CancellableJob)
}
