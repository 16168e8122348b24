/*
 * An abstract Closeable, Flushable type whose methods take OkHttp requests, responses and cache
 * strategies; none of them uses its argument, and each is final and throws NullPointerException,
 * so no call returns normally.
 */
package unnamed

import java.io.Closeable
import java.io.Flushable
import okhttp3.Request
import okhttp3.Response
import okhttp3.internal.cache.CacheRequest
import okhttp3.internal.cache.CacheStrategy

abstract class CacheWriter : Closeable, Flushable {
    fun get(request: Request): Response {
        throw NullPointerException()
    }

    fun put(response: Response): CacheRequest {
        throw NullPointerException()
    }

    fun remove(request: Request) {
        throw NullPointerException()
    }

    fun flushBuffer() {
        throw NullPointerException()
    }

    fun trackResponse(cacheStrategy: CacheStrategy) {
        throw NullPointerException()
    }

}
