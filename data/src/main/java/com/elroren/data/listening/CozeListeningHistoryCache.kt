/*
 * Caches the first page of listening history for the current owner account, in memory and, when a
 * store is given, as JSON in a key-value store. Every public call takes one mutex and checks that
 * the current owner key matches, so one account's page is never returned or saved for another. A
 * read prefers the memory entry, then parses the stored JSON and deletes it if it fails
 * validation. Pages are rebuilt with new record and avatar-url lists on the way in and out, and
 * removeRecord chains readLocked and writeLocked under a single lock.
 */
package com.elroren.data.listening

import com.elroren.domain.listening.ListeningAccountIdentity
import com.elroren.domain.listening.ListeningHistoryPage
import com.elroren.runtime.kv.CozeKeyValueStore
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import java.util.concurrent.CancellationException
import com.elroren.domain.listening.ListeningAgent
import com.elroren.domain.listening.ListeningHistoryRecord
import com.elroren.domain.listening.ListeningHistoryStatus
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.longOrNull
import kotlinx.serialization.json.put

class CozeListeningHistoryCache(
    private val store: CozeKeyValueStore?,
    private val currentAccountIdentity: () -> ListeningAccountIdentity?,
) {
    /**
     * Holds one owner's page at a time; a read for a different owner skips it and goes to the
     * store. Only touched while the mutex is held.
     */
    private var memoryEntry: MemoryEntry? = null

    private val mutex = Mutex()

    /**
     * A null identity or a blank key gives null, which makes read return null and write and
     * removeRecord do nothing.
     */
    fun currentOwnerAccountKey(): String? =
        currentAccountIdentity()?.ownerAccountKey?.trim()?.takeIf { it.isNotEmpty() }

    /**
     * The kotlinx Mutex is not reentrant, so code already holding it must call readLocked or
     * writeLocked, never read or write.
     */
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
            // Invalid JSON or a non-object root becomes null here and is then handled like a page
            // that failed validation.
            val page = runCatching { Json.parseToJsonElement(raw) as? JsonObject }
                .getOrNull()
                ?.let { it.toHistoryPage(owner) }
            if (page == null) {
                rawStore.removeSafely(storageKey(owner))
                return null
            }
            // The account may change while getString suspends, so the owner is checked again
            // before the page is cached or returned.
            if (currentOwnerAccountKey() != owner) return null
            page.detachedCopy().also { memoryEntry = MemoryEntry(owner, it) }
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            // Drop the stored entry when it cannot be read
            rawStore.removeSafely(storageKey(owner))
            null
        }
    }

    suspend fun write(expectedOwnerAccountKey: String, page: ListeningHistoryPage) {
        mutex.withLock {
            writeLocked(expectedOwnerAccountKey, page)
        }
    }

    private suspend fun writeLocked(expectedOwnerAccountKey: String, page: ListeningHistoryPage) {
        // The write is dropped without error when the account changed after the caller captured
        // its key.
        if (currentOwnerAccountKey() != expectedOwnerAccountKey) return
        val detached = page.detachedCopy()
        // Memory is updated before persisting, so later reads see the page even if putString
        // fails.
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
            // Every record with a matching id is removed and nextCursor is kept; if nothing is
            // cached, nothing is written.
            if (currentOwnerAccountKey() != expectedOwnerAccountKey) return@withLock
            val current = readLocked()
            writeLocked(
                expectedOwnerAccountKey = expectedOwnerAccountKey,
                page = current?.copy(
                    records = current.records.filterNot { it.recordId == recordId },
                ) ?: return@withLock,
            )
        }
    }

    /**
     * The owner key is prefixed with its length, so owner "ab" maps to
     * "listening.history.first-page.v1:2:ab".
     */
    private fun storageKey(ownerAccountKey: String): String =
        "listening.history.first-page.v1:" +
            "${ownerAccountKey.length}:$ownerAccountKey"

    data class MemoryEntry(
        val ownerAccountKey: String,
        val page: ListeningHistoryPage,
    )
}

private const val HISTORY_CACHE_SCHEMA_VERSION = 1

private const val HISTORY_CACHE_KEY_PREFIX = "listening.history.first-page.v1:"

/**
 * The owner key is stored inside the JSON so toHistoryPage can reject a payload that does not
 * belong to the requesting owner.
 */
internal fun ListeningHistoryPage.toCacheJson(ownerAccountKey: String): JsonObject = buildJsonObject {
    put("schemaVersion", HISTORY_CACHE_SCHEMA_VERSION)
    put("ownerAccountKey", ownerAccountKey)
    putNullableString("nextCursor", nextCursor)
    put("records", buildJsonArray { records.forEach { add(it.toCacheJson()) } })
}

private fun ListeningHistoryRecord.toCacheJson(): JsonObject = buildJsonObject {
    put("recordId", recordId)
    put("minuteId", minuteId)
    put("meetingId", meetingId)
    put("accountId", accountId)
    putNullableString("carrierSessionId", carrierSessionId)
    putNullableString("sourceMessageId", sourceMessageId)
    put("title", title)
    put("displayTimeText", displayTimeText)
    put("startedAtMillis", startedAtMillis)
    // Status is stored by enum name and read back with valueOf, so renaming a constant makes older
    // cached pages invalid.
    put("status", status.name)
    put("agent", buildJsonObject {
        put("clawId", agent.clawId)
        put("name", agent.name)
        putNullableString("avatarUrl", agent.avatarUrl)
    })
    put("participantAvatarUrls", buildJsonArray {
        participantAvatarUrls.forEach { add(JsonPrimitive(it)) }
    })
}

internal fun JsonObject.toHistoryPage(ownerAccountKey: String): ListeningHistoryPage? {
    // A version or owner mismatch returns null, and readLocked then deletes the stored value.
    if (
        intValue("schemaVersion") != HISTORY_CACHE_SCHEMA_VERSION ||
        string("ownerAccountKey") != ownerAccountKey
    ) {
        return null
    }
    // Any malformed record invalidates the whole cached page.
    val record = (get("records") as? JsonArray)?.mapNotNull { record ->
        (record as? JsonObject)?.toHistoryRecord()
    }?.takeIf { it.size == (get("records") as? JsonArray)?.size } ?: return null
    return ListeningHistoryPage(records = record, nextCursor = nullableString("nextCursor"))
}

/**
 * Required fields use string(), so an empty string counts as missing; accountId alone falls back
 * to an empty string.
 */
private fun JsonObject.toHistoryRecord(): ListeningHistoryRecord? {
    val agent = (get("agent") as? JsonObject) ?: return null
    val status = string("status")?.let { value ->
        runCatching { ListeningHistoryStatus.valueOf(value) }.getOrNull()
    } ?: return null
    return ListeningHistoryRecord(
        recordId = string("recordId") ?: return null,
        minuteId = string("minuteId") ?: return null,
        meetingId = string("meetingId") ?: return null,
        accountId = string("accountId").orEmpty(),
        carrierSessionId = nullableString("carrierSessionId"),
        sourceMessageId = nullableString("sourceMessageId"),
        title = string("title") ?: return null,
        displayTimeText = string("displayTimeText") ?: return null,
        startedAtMillis = longValue("startedAtMillis") ?: return null,
        agent = ListeningAgent(
            clawId = agent.string("clawId") ?: return null,
            name = agent.string("name") ?: return null,
            avatarUrl = agent.nullableString("avatarUrl"),
        ),
        status = status,
        participantAvatarUrls = (get("participantAvatarUrls") as? JsonArray)
            ?.mapNotNull { (it as? JsonPrimitive)?.contentOrNull }
            .orEmpty(),
    )
}

internal fun ListeningHistoryPage.detachedCopy(): ListeningHistoryPage = copy(
    records = records.map { record ->
        record.copy(
            agent = record.agent.copy(),
            participantAvatarUrls = record.participantAvatarUrls.toList(),
        )
    },
)

/**
 * An empty string is treated as absent.
 */
private fun JsonObject.string(name: String): String? =
    (get(name) as? JsonPrimitive)?.contentOrNull?.takeIf { it.isNotEmpty() }

private fun JsonObject.nullableString(name: String): String? =
    (get(name) as? JsonPrimitive)?.contentOrNull?.takeIf { it.isNotEmpty() }

/**
 * The text content is parsed, so both 1 and "1" are accepted.
 */
private fun JsonObject.intValue(name: String): Int? =
    (get(name) as? JsonPrimitive)?.contentOrNull?.toIntOrNull()

private fun JsonObject.longValue(name: String): Long? =
    (get(name) as? JsonPrimitive)?.longOrNull

private fun JsonObjectBuilder.putNullableString(name: String, value: String?) {
    // Blank values are omitted, so reading them back through nullableString gives null.
    value?.takeIf { it.isNotBlank() }?.let { put(name, it) }
}

/**
 * Failures are ignored, so readLocked still returns null after an unreadable entry even when the
 * delete fails.
 */
internal suspend fun CozeKeyValueStore.removeSafely(key: String) {
    try {
        remove(key)
    } catch (error: CancellationException) {
        throw error
    } catch (error: Exception) {
        // Removal failures are ignored; cancellation is still propagated.
    }
}
