/*
 * Abstract cleaner that maps a certificate chain and hostname to a new list; the factory asks
 * TlsPlatform to build one.
 */
package unnamed

import java.security.cert.Certificate
import javax.net.ssl.X509TrustManager

abstract class CertificateChainCleaner {

    abstract fun clean(chain: List<Certificate>, hostname: String): List<Certificate>

    companion object {
        fun fromTrustManager(trustManager: X509TrustManager): CertificateChainCleaner {
            return TlsPlatform.get().buildCertificateChainCleaner(trustManager)
        }
    }
}
