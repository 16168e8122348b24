package unnamed

import okhttp3.OkHttpClient

/** Holds the app's one OkHttpClient for the Retrofit client. */
object HttpClientHolder {
    /**
     * Null until init; init(null) clears it again.
     */
    var client: OkHttpClient? = null

    @JvmStatic
    fun init(client: OkHttpClient?) {
        this.client = client
    }
}
