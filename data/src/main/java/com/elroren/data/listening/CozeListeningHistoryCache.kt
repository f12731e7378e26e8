package com.elroren.data.listening

import com.elroren.domain.listening.ListeningAccountIdentity
import com.elroren.domain.listening.ListeningHistoryPage
import com.elroren.runtime.kv.CozeKeyValueStore
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import java.util.concurrent.CancellationException

class CozeListeningHistoryCache(
    private val store: CozeKeyValueStore?,
    private val currentAccountIdentity: () -> ListeningAccountIdentity?,
) {
    private var memoryEntry: MemoryEntry? = null
    private val mutex = Mutex()

    /**
     * A blank or whitespace-only key counts as no account.
     */
    fun currentOwnerAccountKey(): String? =
        currentAccountIdentity()?.ownerAccountKey?.trim()?.takeIf { it.isNotEmpty() }

    suspend fun read(): ListeningHistoryPage? = mutex.withLock {
        readLocked()
    }

    private suspend fun readLocked(): ListeningHistoryPage? {
        val owner = currentOwnerAccountKey() ?: return null
        memoryEntry
            ?.takeIf { it.ownerAccountKey == owner }
            ?.let { return it.page.detachedCopy() }
        val rawStore = store ?: return null
        return try {
            val raw = rawStore.getString(storageKey(owner)) ?: return null
            val page = runCatching { Json.parseToJsonElement(raw) as? JsonObject }
                .getOrNull()
                ?.let { it.toHistoryPage(owner) }
            // A payload that is not a JSON object or does not convert is removed, so later reads
            // stop retrying it.
            if (page == null) {
                removeSafely(rawStore, storageKey(owner))
                return null
            }
            // The account can change while getString suspends, so a page read for an owner who is
            // no longer current is neither returned nor cached.
            if (currentOwnerAccountKey() != owner) return null
            page.detachedCopy().also { memoryEntry = MemoryEntry(owner, it) }
        } catch (error: CancellationException) {
            // Cancellation is rethrown so it propagates and the stored entry is not deleted.
            throw error
        } catch (error: Exception) {
            // Drop the stored entry when it cannot be read
            removeSafely(rawStore, storageKey(owner))
            null
        }
    }

    suspend fun write(expectedOwnerAccountKey: String, page: ListeningHistoryPage) {
        mutex.withLock {
            writeLocked(expectedOwnerAccountKey, page)
        }
    }

    private suspend fun writeLocked(expectedOwnerAccountKey: String, page: ListeningHistoryPage) {
        if (currentOwnerAccountKey() != expectedOwnerAccountKey) return
        val detached = page.detachedCopy()
        memoryEntry = MemoryEntry(expectedOwnerAccountKey, detached)

        val rawStore = store ?: return
        try {
            rawStore.putString(
                storageKey(expectedOwnerAccountKey),
                detached.toCacheJson(expectedOwnerAccountKey).toString(),
            )
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            // Persisting is best effort; the memory entry is already updated
        }
    }

    suspend fun removeRecord(expectedOwnerAccountKey: String, recordId: String) {
        mutex.withLock {
            if (currentOwnerAccountKey() != expectedOwnerAccountKey) return@withLock
            // readLocked and writeLocked are used because the Mutex is not reentrant, so calling
            // read or write here would wait on the lock this block already holds.
            val current = readLocked()
            writeLocked(
                expectedOwnerAccountKey = expectedOwnerAccountKey,
                page = current?.copy(
                    records = current.records.filterNot { it.recordId == recordId },
                ) ?: return@withLock,
            )
        }
    }

    private fun storageKey(ownerAccountKey: String): String =
        "listening.history.first-page.v1:" +
            "${ownerAccountKey.length}:$ownerAccountKey"

    data class MemoryEntry(
        val ownerAccountKey: String,
        val page: ListeningHistoryPage,
    )
}
