/*
 * Serializes work per string key with one Mutex per key, creating entries on demand and
 * reference-counting them so an entry is removed once no caller holds or waits on it.
 */
package com.elroren.feature.files

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class OfficeDownloadLockRegistry {
    data class Entry(
        val mutex: Mutex = Mutex(),
        var references: Int = 0
    )

    private val entries = mutableMapOf<String, Entry>()

    suspend fun <T> withLock(
        key: String,
        action: suspend () -> T
    ): T {
        val entry = synchronized(entries) {
            entries.getOrPut(key) { Entry() }.also { it.references += 1 }
        }
        return try {
            entry.mutex.withLock { action() }
        } finally {
            // Drop the entry once no caller holds or waits on it
            synchronized(entries) {
                entry.references -= 1
                // With two callers on one key, references reaches 2; the first to finish drops it
                // to 1 and the entry stays.
                if (entry.references == 0 && entries[key] === entry) {
                    entries.remove(key)
                }
            }
        }
    }

    val entryCount: Int
        get() = synchronized(entries) { entries.size }
}
