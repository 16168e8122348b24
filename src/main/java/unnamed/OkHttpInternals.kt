package unnamed

import android.util.Log
import java.security.cert.Certificate
import java.util.logging.Level
import java.util.logging.LogRecord
import javax.net.ssl.X509TrustManager
import okhttp3.Request
import okhttp3.Route
import okhttp3.internal.http2.ErrorCode
import okhttp3.internal.http2.Header
import okhttp3.internal.platform.Platform
import okio.BufferedSource

// The smallest forms of the OkHttp internals named by the library copies in this package
// (StreamPushHandler, Authenticator, CertificateChainCleaner, LogBridgeHandler).

/** OkHttp's `PushObserver.CANCEL`: takes every pushed stream and skips its data. */
class DefaultStreamPushHandler : StreamPushHandler {
    override fun onRequest(streamId: Int, requestHeaders: List<Header>): Boolean = true

    override fun onHeaders(streamId: Int, responseHeaders: List<Header>, last: Boolean): Boolean = true

    override fun onData(streamId: Int, source: BufferedSource, byteCount: Int, last: Boolean): Boolean {
        // All byteCount bytes are consumed even though they are dropped, so the source is left at
        // the next frame.
        source.skip(byteCount.toLong())
        return true
    }

    override fun onReset(streamId: Int, errorCode: ErrorCode) {}
}

/** OkHttp's `Authenticator.NONE`: it knows no credentials, so it builds no request. */
class AuthenticatorNone : Authenticator {
    /**
     * This always throws and never returns a request. The message names the URL that was
     * challenged.
     */
    override fun authenticate(route: Route, response: okhttp3.Response): Request =
        throw UnsupportedOperationException("No credentials for ${response.request.url}")
}

/** OkHttp's `Platform`, asked for a certificate chain cleaner: the one of the platform OkHttp runs on. */
object TlsPlatform {
    /**
     * Returns this same object, so every caller shares one instance.
     */
    fun get(): TlsPlatform = this

    fun buildCertificateChainCleaner(trustManager: X509TrustManager): CertificateChainCleaner {
        // A new cleaner is built on each call and wrapped so that callers get this package's
        // CertificateChainCleaner type.
        val cleaner = Platform.get().buildCertificateChainCleaner(trustManager)
        return object : CertificateChainCleaner() {
            override fun clean(chain: List<Certificate>, hostname: String) = cleaner.clean(chain, hostname)
        }
    }
}

/** OkHttp's `AndroidLog.androidLog`: writes one record to logcat under the logger's name. */
object AppLogger {
    fun log(loggerName: String?, level: Int, message: String?, t: Throwable?) {
        // With a throwable, a null message prints as "null" followed by the stack trace. Without
        // one, it becomes an empty line.
        val text = if (t != null) "$message\n${Log.getStackTraceString(t)}" else message.orEmpty()
        // The tag is cut to 23 characters, the logcat tag limit on older Android. A null name
        // becomes "OkHttp".
        Log.println(level, (loggerName ?: "OkHttp").take(23), text)
    }
}

/** The logcat level of a java.util.logging record: above INFO is WARN, INFO is INFO, the rest DEBUG. */
object LogLevelMapper {
    fun map(record: LogRecord): Int = when {
        // For example, SEVERE and WARNING both map to WARN, while CONFIG, FINE and below map to
        // DEBUG.
        record.level.intValue() > Level.INFO.intValue() -> Log.WARN
        record.level.intValue() == Level.INFO.intValue() -> Log.INFO
        else -> Log.DEBUG
    }
}
