package unnamed

import java.io.Closeable
import java.io.Flushable
import okhttp3.Request as Session
import okhttp3.Response
import okhttp3.internal.cache.CacheRequest as CacheEntry
import okhttp3.internal.cache.CacheStrategy as CacheChunk

/**
 * Every operation throws NullPointerException, so no call on this writer ever completes normally.
 */
abstract class CacheWriter : Closeable, Flushable {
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
