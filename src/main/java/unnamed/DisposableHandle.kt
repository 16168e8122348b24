package unnamed

/**
 * A handle to an allocated object that can be disposed.
 */
public fun interface DisposableHandle {

    /**
     * Disposes of the represented object.
     */
    public fun dispose()
}
