/*
 * Keeps one in-memory snapshot string, with owner numbers, versions and queued transforms, in a
 * single immutable state that only compare-and-set loops change. Callers get an owner from
 * reserveOwner, recover the snapshot with openOwner, change it with publish or publishPending, and
 * write it out with persist. Once a higher owner is active, older owners are refused. openOwner
 * and persist share one mutex, so loads and writes never overlap.
 */
package com.elroren.data.transfer

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Serializes persistence writes and coalesces them to the newest snapshot.
 * Snapshot ownership prevents an older owner from overwriting a newer owner's value.
 */
class RuntimeFileTransferPersistenceCoordinator {
    private val state = MutableStateFlow(RuntimeFileTransferPersistenceState())
    private val writerMutex = Mutex()

    /**
     * Returns 1 on the first call and a strictly larger number on each later call.
     */
    internal fun reserveOwner(): Long {
        while (true) {
            val current = state.value
            val next = current.nextOwner + 1L
            if (state.compareAndSet(current, current.copy(nextOwner = next))) {
                return next
            }
        }
    }

    internal suspend fun openOwner(owner: Long, load: suspend () -> String?): RuntimeFileTransferPersistenceSnapshot? =
        writerMutex.withLock {
            var rawFetched = false
            var raw: String? = null
            var opened: RuntimeFileTransferPersistenceSnapshot?
            while (true) {
                val current = state.value
                // A newer owner has already claimed the state, so this one opens nothing.
                if (owner < current.activeOwner) {
                    opened = null
                    break
                }
                // The owner is claimed before load is called, and load runs only once. A newer
                // owner that arrives during the load therefore makes the next check return null.
                if (!current.hasSnapshot && !rawFetched) {
                    if (current.activeOwner != owner) {
                        state.compareAndSet(current, current.copy(activeOwner = owner))
                    } else {
                        raw = load()
                        rawFetched = true
                    }
                    continue
                }
                val base = if (current.hasSnapshot) current.snapshot else raw
                var recovered = base
                // Apply the transforms queued by publishPending on top of the base snapshot.
                current.pendingTransforms.forEach { transform -> recovered = transform(recovered) }
                // Queued transforms count as one new version. For example, snapshot and persisted
                // version 3 plus two pending transforms gives version 4, so needsPersistence is
                // true.
                val recoveredVersion =
                    current.snapshotVersion + if (current.pendingTransforms.isEmpty()) 0L else 1L
                val next = current.copy(
                    activeOwner = owner,
                    hasSnapshot = true,
                    snapshot = recovered,
                    snapshotVersion = recoveredVersion,
                    pendingTransforms = emptyList()
                )
                if (state.compareAndSet(current, next)) {
                    opened = RuntimeFileTransferPersistenceSnapshot(
                        value = next.snapshot,
                        needsPersistence = next.snapshotVersion > next.persistedVersion
                    )
                    break
                }
            }
            opened
        }

    /**
     * Queues a transform without loading the snapshot. It is applied at the next openOwner or
     * dropped by publish, and the call takes over activeOwner unless a newer owner holds it.
     */
    internal fun publishPending(owner: Long, transform: (String?) -> String?): Boolean {
        while (true) {
            val current = state.value
            if (owner < current.activeOwner) return false
            val next = current.copy(
                activeOwner = owner,
                pendingTransforms = current.pendingTransforms + transform
            )
            if (state.compareAndSet(current, next)) return true
        }
    }

    internal fun publish(owner: Long, snapshot: String): Boolean {
        while (true) {
            val current = state.value
            if (current.activeOwner != owner) return false
            // Publishing the current value with nothing queued keeps the version, so no needless
            // write follows.
            if (current.hasSnapshot &&
                current.snapshot == snapshot &&
                current.pendingTransforms.isEmpty()
            ) {
                return true
            }
            val next = current.copy(
                hasSnapshot = true,
                snapshot = snapshot,
                snapshotVersion = current.snapshotVersion + 1L,
                pendingTransforms = emptyList()
            )
            if (state.compareAndSet(current, next)) return true
        }
    }

    internal suspend fun persist(owner: Long, write: suspend (String) -> Unit): Boolean =
        writerMutex.withLock {
            val current = state.value
            if (current.activeOwner != owner || !current.hasSnapshot) return false
            // A null snapshot is written as an empty string.
            val snapshot = current.snapshot ?: ""
            // The version is captured before the write, so a publish made during the write stays
            // unpersisted.
            val version = current.snapshotVersion
            write(snapshot)
            var latest: RuntimeFileTransferPersistenceState
            // Raises persistedVersion only if it is still lower, and returns false if another
            // owner took over during the write.
            do {
                latest = state.value
                if (latest.activeOwner != owner) return false
            } while (latest.persistedVersion < version &&
                !state.compareAndSet(latest, latest.copy(persistedVersion = version))
            )
            true
        }
}

private data class RuntimeFileTransferPersistenceState(
    val nextOwner: Long = 0L,
    val activeOwner: Long = 0L,
    val hasSnapshot: Boolean = false,
    val snapshot: String? = null,
    val snapshotVersion: Long = 0L,
    val persistedVersion: Long = 0L,
    val pendingTransforms: List<(String?) -> String?> = emptyList()
)
