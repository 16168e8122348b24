package unnamed

import okio.Sink
import okio.Source

/** Writes HTTP requests and reads HTTP responses over a connection. */
interface HttpExchange {

  fun getConnection(): xk1

  fun writeRequestHeaders(request: Session)

  fun createRequestBody(request: Session, contentLength: Long): Sink

  fun flushRequest()

  fun finishRequest()

  /**
   * The result is nullable, so callers must handle receiving no headers object.
   */
  fun readResponseHeaders(expectContinue: Boolean): bk1.a?

  fun reportedContentLength(response: bk1): Long

  fun openResponseBody(response: bk1): Source

  fun cancel()

  companion object
}
