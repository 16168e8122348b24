package unnamed

import java.util.concurrent.CancellationException

/**
 * Adds to Cancellable a way to get the CancellationException that describes this job's
 * cancellation.
 */
internal interface CancellableJob  : Cancellable {
    fun cancellationError(): CancellationException
}
