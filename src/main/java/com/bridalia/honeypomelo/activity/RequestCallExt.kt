package com.bridalia.honeypomelo.activity

import com.zhy.http.okhttp.request.RequestCall
import unnamed.StringResponseCallback

/** Runs the request with a StringResponseCallback set up by [init]. */
fun RequestCall.execute(init: StringResponseCallback.() -> Unit) = execute(StringResponseCallback().apply(init))
