package com.elroren.data.listening

import com.elroren.domain.listening.ListeningRecoveryRepository
import com.elroren.domain.listening.ListeningRecoverySnapshot
import com.elroren.runtime.kv.CozeKeyValueStore
import java.util.concurrent.CancellationException
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Keeps one recovery snapshot per owner account in the key-value store, as JSON.
 */
class CozeListeningRecoveryRepository(
    private val store: CozeKeyValueStore,
) : ListeningRecoveryRepository {
    private val mutex = Mutex()

    override suspend fun load(ownerAccountKey: String): Result<ListeningRecoverySnapshot?> = runStorageCatching {
        val key = snapshotKey(ownerAccountKey)
        val stored = store.getString(key) ?: return@runStorageCatching null
        // A snapshot that no longer reads (older format, broken value) is dropped instead of
        // failing every later start; one saved under another owner is not handed out.
        val snapshot = runCatching { stored.toRecoverySnapshot() }
            .getOrNull()
        if (snapshot == null) store.remove(key)
        snapshot?.takeIf { it.session.ownerAccountKey == ownerAccountKey.trim() }
    }

    override suspend fun save(snapshot: ListeningRecoverySnapshot): Result<Unit> = runStorageCatching {
        store.putString(
            snapshotKey(snapshot.session.ownerAccountKey),
            snapshot.toStoredJson(),
        )
    }

    override suspend fun clear(ownerAccountKey: String, sessionId: String): Result<Unit> = runStorageCatching {
        val key = snapshotKey(ownerAccountKey)
        val stored = store.getString(key) ?: return@runStorageCatching
        val snapshot = runCatching { stored.toRecoverySnapshot() }
            .getOrNull()
        // Only the named session's snapshot goes; a newer session's snapshot stays.
        if (snapshot == null || snapshot.session.sessionId == sessionId) store.remove(key)
    }

    private suspend inline fun <T> runStorageCatching(block: () -> T): Result<T> =
        try {
            mutex.withLock { Result.success(block()) }
        } catch (cancelled: CancellationException) {
            throw cancelled
        } catch (error: Throwable) {
            Result.failure(error)
        }

    private fun snapshotKey(ownerAccountKey: String): String {
        val normalized = ownerAccountKey.trim()
        require(normalized.isNotEmpty()) { "旁听恢复账号键不能为空" }
        return SNAPSHOT_KEY_PREFIX + normalized
    }

    private companion object {
        const val SNAPSHOT_KEY_PREFIX = "listening.recovery.snapshot."
    }
}
