/*
 * Copies a JS bundle file under a cache key and later returns its cached path.
 */
package com.bytedance.pai.dev.cache

import android.content.Context

interface IJsBundleCacheManager {

    fun saveJSBundleCache(context: Context, jsBundlePath: String, cacheKey: String)

    fun getJSBundleCachePath(context: Context, cacheKey: String): String?
}
