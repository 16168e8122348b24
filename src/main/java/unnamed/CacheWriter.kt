package unnamed

import java.io.Closeable
import java.io.Flushable

/**
 * Every operation throws NullPointerException, so no call on this writer ever completes normally.
 */
class CacheWriter : Closeable, Flushable {
    fun createEntry(request: Session): Response {
        throw NullPointerException()
    }

    fun readEntry(response: Response): CacheEntry {
        throw NullPointerException()
    }

    fun writeEntry(request: Session) {
        throw NullPointerException()
    }

    fun flushBuffer() {
        throw NullPointerException()
    }

    fun writeChunk(chunk: CacheChunk) {
        throw NullPointerException()
    }

}
