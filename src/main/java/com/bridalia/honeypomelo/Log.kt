/*
 * Writes the string returned by msg to the debug log under the tag honeypomelo.
 */
package com.bridalia.honeypomelo

import android.util.Log

inline fun log(msg: () -> String) {
    Log.d("honeypomelo", msg())
}
