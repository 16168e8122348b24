/*
 * Extends Cancellable with one accessor that returns a CancellationException for the job.
 */
package unnamed

import java.util.concurrent.CancellationException

interface CancellableJob  : Cancellable {
    fun cancellationError(): CancellationException
}
