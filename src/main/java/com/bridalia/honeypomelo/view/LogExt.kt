/*
 * Logs the receiver string at debug level under the honeypomelo tag.
 */
package com.bridalia.honeypomelo.view

import android.util.Log

fun String.log() {
    Log.d("honeypomelo", this)
}
