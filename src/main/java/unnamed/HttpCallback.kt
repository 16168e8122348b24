/*
 * Declares failure and response hooks that take a nullable OkHttp call, exception and response.
 */
package unnamed

import java.io.IOException
import okhttp3.Call
import okhttp3.Response

interface HttpCallback {
    fun onFailure(call: Call?, e: IOException?)
    fun onResponse(call: Call?, response: Response?)
}
