package unnamed

/**
 *  Wraps the exception in a failure value.
 */
fun createFailure(exception: Throwable): Any? = Outcome.Failure(exception)

/** Throws the wrapped exception if this value is a failure. */
fun Any?.throwOnFailure() {
    // Any value that is not an Outcome.Failure passes through without effect.
    if (this is Outcome.Failure) throw exception
}
