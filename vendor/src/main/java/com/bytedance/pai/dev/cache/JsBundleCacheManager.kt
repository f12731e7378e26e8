/*
 * Keeps copies of JS bundle files in a fixed folder under the app's internal files directory, one
 * file per cache key, and looks them up by key. Saving checks its inputs on the caller's thread.
 * The copy then runs on an IO coroutine, after the oldest files are evicted once ten are stored. A
 * lookup only checks whether the keyed file exists.
 */
package com.bytedance.pai.dev.cache

import android.content.Context
import com.bytedance.pai.base.logger.PAILogger
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class JsBundleCacheManager : IJsBundleCacheManager {

    companion object {
        private const val TAG: String = "JSBundleCacheManager"
        private const val JSBUNDLE_CACHE_DIR: String = "jsbundle_cache"
        private const val CACHE_NUM_MAX = 10
    }

    /**
     * Returns null when no copy exists for the key yet, including while a save for that key is
     * still running.
     */
    override fun getJSBundleCachePath(context: Context, cacheKey: String): String? {
        val cacheDir = File(context.filesDir, JSBUNDLE_CACHE_DIR)
        val cacheFile = File(cacheDir, cacheKey)
        if (!cacheFile.exists()) {
            PAILogger.e(TAG, "getJSBundleCachePath not exist: ${cacheFile.absolutePath}")
            return null
        }
        return cacheFile.absolutePath
    }

    override fun saveJSBundleCache(context: Context, jsBundlePath: String, cacheKey: String) {
        val bundleFile = File(jsBundlePath)
        if (!bundleFile.exists()) {
            PAILogger.e(TAG, "saveJSBundleCache bundle not exist: $jsBundlePath")
            return
        }
        if (cacheKey.isEmpty()) {
            PAILogger.e(TAG, "saveJSBundleCache cacheKey is empty")
            return
        }
        // Launched in a fresh scope and never awaited, so the method returns before the copy is
        // done.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val cacheDir = File(context.filesDir, JSBUNDLE_CACHE_DIR)
                if (!cacheDir.exists()) {
                    cacheDir.mkdirs()
                }
                // The walk is recursive, and the sort puts the oldest modification time first.
                val children = cacheDir.walk().filter { it.isFile }.toList().sortedBy {
                    it.lastModified()
                }
                if (children.size >= CACHE_NUM_MAX && !File(cacheDir, cacheKey).exists()) {
                    // For example, with 12 stored files and a new key, this deletes the 3 oldest,
                    // leaving 9 plus the new copy. A failed delete is skipped, not retried.
                    children.take(children.size - CACHE_NUM_MAX + 1).forEach {
                        if (it.delete()) {
                            PAILogger.d(TAG, "Deleted old cache: ${it.name}")
                        }
                    }
                }
                val destFile = File(cacheDir, cacheKey)
                // An existing key is never refreshed, so the first copy stored under it stays.
                if (destFile.exists()) {
                    PAILogger.w(TAG, "destFile already exists: ${destFile.absolutePath}")
                    return@launch
                }
                bundleFile.copyTo(destFile, overwrite = true)
                PAILogger.d(TAG, "saveJSBundleCache success: ${destFile.absolutePath}")
            } catch (e: Exception) {
                PAILogger.e(TAG, "saveJSBundleCache error $e")
            }
        }
    }

}
