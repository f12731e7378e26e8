/*
 * Keeps a stored map from a passport user's uid to a current session's secUserId, loading it
 * lazily from a key-value store and writing it back as versioned JSON. Each public suspend call
 * except resetMemory takes one mutex, loads the stored map once, then changes the in-memory copy
 * and persists it. A failed write leaves a pending flag so a later refresh retries it. Read and
 * write errors are logged and swallowed, while cancellation is rethrown.
 */
package com.elroren.data.auth.passport

import com.elroren.api.stone_coze_passport_account_list.PassportApiUserInfo
import com.elroren.runtime.account.CozePassportAccountSession
import com.elroren.runtime.kv.CozeKeyValueStore
import java.util.concurrent.CancellationException
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import com.elroren.data.common.json.DataJsonValue
import com.elroren.data.common.json.objectValue
import com.elroren.data.common.json.parseDataJsonObjectOrNull
import com.elroren.data.common.json.stringValue

class PassportAccountSessionMappingStore(
    private val storeProvider: () -> CozeKeyValueStore,
    private val logError: (String, Throwable) -> Unit,
) {
    private val mutex = Mutex()

    private var loaded = false

    private var mappings: Map<String, String> = emptyMap()

    /**
     * True while the in-memory map holds changes that were not written successfully; refresh
     * retries the write even when nothing new changed.
     */
    private var needsPersistence = false

    suspend fun refresh(
        users: List<PassportApiUserInfo>,
        sessions: List<CozePassportAccountSession>,
    ): Map<String, String> = mutex.withLock {
        ensureLoadedLocked()

        val mappingUsers = users.filter { it.isCurrentUser == true && it.uid.normalizedId().isNotBlank() }
        val mappingSessions = sessions.filter { it.currentUser && it.secUserId.normalizedId().isNotBlank() }
        // A pair is recorded only when exactly one current user and exactly one current session
        // have non-blank ids; zero or several of either leaves the map as it is.
        if (mappingUsers.size != 1 || mappingSessions.size != 1) return@withLock mappings

        val uid = mappingUsers.single().uid.normalizedId()
        val session = mappingSessions.single()
        val sessionUserId = session.userId.normalizedId()
        val secUserId = session.secUserId.normalizedId()
        // A session with a blank userId is accepted, but a non-blank one must match the uid after
        // trimming, e.g. uid " 42" and userId "42 " match.
        if (uid.isBlank() || secUserId.isBlank() || (sessionUserId.isNotBlank() && sessionUserId != uid)) {
            return@withLock mappings
        }

        // A later session for the same uid replaces its old secUserId, and the equality check
        // keeps an identical pair from forcing a write.
        val updated = mappings + (uid to secUserId)
        if (updated != mappings) {
            mappings = updated
            needsPersistence = true
        }
        // The write result is inverted, so success clears the pending flag and failure keeps it
        // set for the next call.
        if (needsPersistence) needsPersistence = !persistLocked(mappings)
        mappings
    }

    suspend fun remove(uid: String) = mutex.withLock {
        ensureLoadedLocked()
        val normalizedUid = uid.normalizedId()
        if (normalizedUid.isBlank() || !mappings.containsKey(normalizedUid)) return@withLock

        mappings = mappings - normalizedUid
        needsPersistence = true
        needsPersistence = !persistLocked(mappings)
    }

    /**
     * Clears only memory without taking the mutex or touching storage, so the next locked call
     * reloads the stored map.
     */
    fun resetMemory() {
        loaded = false
        mappings = emptyMap()
        needsPersistence = false
    }

    suspend fun clear() = mutex.withLock {
        try {
            storeProvider().remove("auth.passport.account_session_mapping.v1")
        } catch (error: CancellationException) {
            throw error
        } catch (error: Throwable) {
            logError("passport account session mapping clear error", error)
        } finally {
            // Runs even when removal fails, so memory is emptied and the next call reloads
            // whatever storage still holds.
            loaded = false
            mappings = emptyMap()
            needsPersistence = false
        }
    }

    private suspend fun ensureLoadedLocked() {
        if (loaded) return
        // A missing value becomes an empty string and goes through the same parser. A read error
        // yields an empty map but still sets loaded, so the read is not retried until a reset or
        // clear.
        val loadedMappings = try {
            storeProvider().getString("auth.passport.account_session_mapping.v1").orEmpty().toMappings()
        } catch (error: CancellationException) {
            throw error
        } catch (error: Throwable) {
            logError("passport account session mapping read error", error)
            emptyMap()
        }
        mappings = loadedMappings
        loaded = true
    }

    private suspend fun persistLocked(updated: Map<String, String>): Boolean =
        try {
            storeProvider().putString("auth.passport.account_session_mapping.v1", updated.toPersistenceJson())
            true
        } catch (error: CancellationException) {
            throw error
        } catch (error: Throwable) {
            logError("passport account session mapping write error", error)
            false
        }
}

private const val PASSPORT_ACCOUNT_SESSION_MAPPING_KEY = "auth.passport.account_session_mapping.v1"

private const val PASSPORT_ACCOUNT_SESSION_MAPPING_SCHEMA_VERSION = "1"

private fun String.toMappings(): Map<String, String> {
    val root = parseDataJsonObjectOrNull() ?: return emptyMap()
    // A missing or different version discards every stored mapping rather than reading it.
    if (root.stringValue("version") != PASSPORT_ACCOUNT_SESSION_MAPPING_SCHEMA_VERSION) return emptyMap()
    val mappings = root.objectValue("mappings")?.fields ?: return emptyMap()
    // Keys and values are trimmed, and entries whose value is not a JSON string or is blank after
    // trimming are dropped.
    return mappings.mapNotNull { (key, value) ->
        val normalizedKey = key.normalizedId()
        val normalizedValue = value.asPersistedString().normalizedId()
        if (normalizedKey.isBlank() || normalizedValue.isBlank()) null else normalizedKey to normalizedValue
    }.toMap()
}

private fun String?.normalizedId(): String = this?.trim().orEmpty()

private fun DataJsonValue.asPersistedString(): String? = (this as? DataJsonValue.StringValue)?.value

private fun Map<String, String>.toPersistenceJson(): String = buildString {
    append('{')
    append("\"version\":\"")
    append(PASSPORT_ACCOUNT_SESSION_MAPPING_SCHEMA_VERSION)
    append("\",\"mappings\":{")
    // Sorting by key makes the same map always produce the same JSON text.
    entries.sortedBy { it.key }.forEachIndexed { index, (key, value) ->
        if (index > 0) append(',')
        append(key.jsonQuoted())
        append(':')
        append(value.jsonQuoted())
    }
    append("}}")
}

private fun String.jsonQuoted(): String = buildString {
    append('"')
    this@jsonQuoted.forEach { char ->
        when (char) {
            '\\' -> append("\\\\")
            '"' -> append("\\\"")
            '\b' -> append("\\b")
            '\u000C' -> append("\\f")
            '\n' -> append("\\n")
            '\r' -> append("\\r")
            '\t' -> append("\\t")
            else -> if (char.code < 0x20) {
                append("\\u")
                append(char.code.toString(16).padStart(4, '0'))
            } else {
                append(char)
            }
        }
    }
    append('"')
}
