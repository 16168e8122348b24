/*
 * Configures Glide as an app-wide module that puts its disk image cache in the app's external
 * cache directory, and keeps that directory's path in cachePath once Glide calls applyOptions.
 */
package com.bridalia.honeypomelo.util

import android.content.Context
import android.os.Environment
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.load.engine.cache.ExternalCacheDiskCacheFactory
import com.bumptech.glide.module.AppGlideModule

class GlideCache : AppGlideModule() {

    var cachePath: String? = null

    private val storagePath = Environment.getExternalStorageDirectory().path

    override fun applyOptions(context: Context, builder: GlideBuilder) {
        // The non-null assertion throws if externalCacheDir is null, so the cache is never set up
        // without that directory.
        cachePath = context.externalCacheDir!!.path
        // 100 MB disk cache in the external cache directory
        builder.setDiskCache(ExternalCacheDiskCacheFactory(context, cachePath, 104857600))
    }
}
