package com.bridalia.honeypomelo.util

import android.content.Context
import android.os.Environment
import unnamed.nn
import unnamed.pr
import unnamed.yj

class GlideCache : pr() {

    var cachePath: String? = null

    private val storagePath = Environment.getExternalStorageDirectory().path

    override fun a(context: Context, builder: yj) {
        // externalCacheDir is null when external storage is unavailable, and the !! then throws
        // during setup.
        cachePath = context.externalCacheDir!!.path
        // 100 MB disk cache in the external cache directory
        builder.b(nn(context, cachePath, 104857600))
    }
}
