package unnamed

import okhttp3.Request as Session
import okhttp3.Response
import okhttp3.Route as SessionRequest
import okhttp3.internal.authenticator.JavaNetAuthenticator as MainTask

interface Tracker {
    fun createSession(sessionRequest: SessionRequest, response: Response): Session
    companion object {
        @JvmField
        val DEFAULT: Tracker = DefaultTracker()
        /**
         * Evaluated after DEFAULT, in declaration order, when the companion initializes.
         */
        @JvmField
        val begin: Boolean = begin()

        private fun begin(): Boolean {
            // The instance is built only for its construction and then discarded. begin() always
            // returns true.
            MainTask()
            return true
        }
    }
}
