/*
 * Declares how a Request is produced for a route and its response. The companion exposes a NONE
 * instance and a flag that is computed while the companion initializes.
 */
package unnamed

import okhttp3.Request
import okhttp3.Response
import okhttp3.Route
import okhttp3.internal.authenticator.JavaNetAuthenticator

interface Authenticator {
    fun authenticate(route: Route, response: Response): Request
    companion object {
        @JvmField
        val NONE: Authenticator = AuthenticatorNone()
        /**
         * Evaluated after NONE, in declaration order, when the companion initializes.
         */
        @JvmField
        val begin: Boolean = begin()

        /**
         * Constructs a JavaNetAuthenticator without keeping it and always returns true.
         */
        private fun begin(): Boolean {
            JavaNetAuthenticator()
            return true
        }
    }
}
