/*
 * Declares per-stream-id callbacks for HTTP/2 request headers, response headers, data and resets,
 * and exposes one shared DefaultStreamPushHandler as NONE.
 */
package unnamed

import okhttp3.internal.http2.ErrorCode
import okhttp3.internal.http2.Header
import okio.BufferedSource

/**
 * 流消息处理策略
 */
interface StreamPushHandler {

    fun onRequest(streamId: Int, requestHeaders: List<Header>): Boolean

    fun onHeaders(streamId: Int, responseHeaders: List<Header>, last: Boolean): Boolean

    fun onData(streamId: Int, source: BufferedSource, byteCount: Int, last: Boolean):Boolean

    fun onReset(streamId: Int, errorCode: ErrorCode)

    companion object {

        @JvmField
        val NONE: StreamPushHandler = DefaultStreamPushHandler()
    }
}
