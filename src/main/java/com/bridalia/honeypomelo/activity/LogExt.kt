/*
 * String extensions that log the receiver at error or debug level under honeypomelo.
 */
package com.bridalia.honeypomelo.activity

import android.util.Log

fun String.loge() {
    Log.e("honeypomelo", this)
}

fun String.logd() {
    Log.d("honeypomelo", this)
}
