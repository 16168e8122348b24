package unnamed

import java.io.IOException

interface HttpCallback {
    fun onFailure(call: HttpCall?, e: IOException?)
    fun onResponse(call: HttpCall?, response: HttpResponse?)
}
