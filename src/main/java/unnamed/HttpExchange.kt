/*
 * Contract for one HTTP exchange on a connection. It covers the request side (headers, body sink,
 * flush, finish), the response side (headers, reported length, body source) and cancel.
 */
package unnamed

import okhttp3.Request
import okhttp3.Response
import okhttp3.internal.connection.RealConnection
import okio.Sink
import okio.Source

/** Writes HTTP requests and reads HTTP responses over a connection. */
interface HttpExchange {

  fun getConnection(): RealConnection

  fun writeRequestHeaders(request: Request)

  fun createRequestBody(request: Request, contentLength: Long): Sink

  fun flushRequest()

  fun finishRequest()

  /**
   * The return type allows null, so callers must handle a missing builder.
   */
  fun readResponseHeaders(expectContinue: Boolean): Response.Builder?

  fun reportedContentLength(response: Response): Long

  fun openResponseBody(response: Response): Source

  fun cancel()

  companion object
}
