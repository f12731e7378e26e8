/*
 * Persists one pending in-app route in a key-value store along with the time it was saved, and
 * returns it only while it is fresh and well formed. A single mutex serializes read, save and
 * clear. Read erases any entry it finds stale, incomplete or malformed.
 */
package com.elroren.data.externallaunch

import com.elroren.domain.externallaunch.ExternalLaunchPendingRouteStore
import com.elroren.runtime.kv.CozeKeyValueStore
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

private const val MAX_PENDING_ROUTE_LENGTH = 8_192
/**
 * 15 × 60 × 1,000 = 900,000 ms, or fifteen minutes.
 */
const val DEFAULT_MAX_PENDING_ROUTE_AGE_MILLIS: Long = 15 * 60 * 1_000

class RuntimeExternalLaunchPendingRouteStore(
    private val keyValueStore: CozeKeyValueStore,
    private val currentTimeMillis: () -> Long,
    private val maxAgeMillis: Long = DEFAULT_MAX_PENDING_ROUTE_AGE_MILLIS,
) : ExternalLaunchPendingRouteStore {
    private val mutex = Mutex()

    override suspend fun read(): String? = mutex.withLock {
        val route = keyValueStore.getString(PENDING_ROUTE_KEY)
        val savedAt = keyValueStore.getLong(PENDING_ROUTE_SAVED_AT_KEY)
        // Expired when the timestamp is missing or the age falls outside 0..maxAgeMillis. A save
        // at 1,000 read at 500 gives −500, so a clock that moved backwards also expires the entry.
        val isExpired = savedAt == null || currentTimeMillis() - savedAt !in 0..maxAgeMillis
        if (route == null || isExpired) {
            clearLocked()
            return@withLock null
        }
        parseExternalLaunchInternalRoute(route) ?: run {
            clearLocked()
            null
        }
    }

    override suspend fun save(route: String) {
        mutex.withLock {
            // An invalid route is dropped without touching the entry already stored.
            val parsedRoute = parseExternalLaunchInternalRoute(route) ?: return@withLock
            keyValueStore.putString(PENDING_ROUTE_KEY, parsedRoute)
            keyValueStore.putLong(PENDING_ROUTE_SAVED_AT_KEY, currentTimeMillis())
        }
    }

    override suspend fun clear() {
        mutex.withLock { clearLocked() }
    }

    /**
     * Callers must already hold the mutex, since Mutex is not reentrant.
     */
    private suspend fun clearLocked() {
        keyValueStore.remove(PENDING_ROUTE_KEY)
        keyValueStore.remove(PENDING_ROUTE_SAVED_AT_KEY)
    }

    private companion object {
        const val PENDING_ROUTE_KEY = "external_launch.pending_route"
        const val PENDING_ROUTE_SAVED_AT_KEY = "external_launch.pending_route_saved_at"
    }
}

// Accepts only non-empty in-app routes without a scheme or control characters.
private fun parseExternalLaunchInternalRoute(route: String): String? {
    val trimmedRoute = route.trim()
    return trimmedRoute.takeUnless {
        it.isEmpty() ||
            it.length > MAX_PENDING_ROUTE_LENGTH ||
            it.contains("://") ||
            it.any { char -> char.code < 0x20 || char.code == 0x7F }
    }
}
