/*
 * Keeps one loaded value and its load time behind a mutex, so concurrent get calls run the loader
 * one at a time and share the result. It serves the last good value when a reload fails.
 */
package com.elroren.data.commerce

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class SubscriptionCache<T>(
    private val currentTimeMillis: () -> Long
) {
    private val mutex = Mutex()
    private var value: T? = null
    private var loadedAtMillis = 0L

    suspend fun get(
        forceRefresh: Boolean,
        loader: suspend () -> Result<T>
    ): Result<T> = mutex.withLock {
        val cachedValue = value
        // A cached value is served for up to 30 seconds unless a refresh is forced.
        if (!forceRefresh &&
            cachedValue != null &&
            currentTimeMillis() - loadedAtMillis < 30_000L
        ) {
            return@withLock Result.success(cachedValue)
        }
        val loadedResult = loader()
        if (loadedResult.isSuccess) {
            value = loadedResult.getOrThrow()
            loadedAtMillis = currentTimeMillis()
        }
        val cachedFallback = value
        // A failed load still returns success whenever any earlier value exists, however old it
        // is. With nothing cached, the failure itself is returned.
        if (loadedResult.isFailure && cachedFallback != null) {
            Result.success(cachedFallback)
        } else {
            loadedResult
        }
    }

    /**
     * This only resets the timestamp, so the next get reloads while the old value stays available
     * as a fallback.
     */
    fun invalidate() {
        loadedAtMillis = 0L
    }
}
