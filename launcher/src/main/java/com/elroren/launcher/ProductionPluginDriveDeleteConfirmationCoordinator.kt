/*
 * Allows at most one pending delete confirmation and publishes it as a snapshot flow for a UI to
 * show. A caller gets a port from createPort, and the port's confirm runs request. request
 * publishes a snapshot with a fresh revision, then suspends until resolve, cancelAll, that port's
 * release or the caller's cancellation ends it. Every change to active and the flow happens under
 * stateMutex, and the awaited deferred is completed only after the lock is released.
 */
package com.elroren.launcher

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class ProductionPluginDriveDeleteConfirmationCoordinator {
    /**
     * The owner links the pending entry to the port that created it, so a release from another
     * port cannot close it.
     */
    internal data class ActiveConfirmation(
        val owner: Any,
        internal val snapshot: ProductionPluginDriveDeleteConfirmationSnapshot,
        internal val completion: CompletableDeferred<
            ProductionPluginDriveDeleteConfirmationResult
        >,
    )

    private val stateMutex = Mutex()
    private val mutableSnapshot = MutableStateFlow<
        ProductionPluginDriveDeleteConfirmationSnapshot?
    >(null)

    private var active: ActiveConfirmation? = null
    /**
     * Grows only when a request is accepted. If the UI answers revision 3 after revision 4 has
     * replaced it, resolve(3, …) does nothing.
     */
    private var revision = 0L

    internal val snapshot: StateFlow<ProductionPluginDriveDeleteConfirmationSnapshot?> =
        mutableSnapshot.asStateFlow()

    /**
     * Each port has its own owner identity and released flag. release completes the flag only
     * once, so only the first call cancels, and any later confirm returns CLOSED.
     */
    internal fun createPort(): ProductionPluginDriveDeleteConfirmationPort {
        val owner = Any()
        val released = CompletableDeferred<Unit>()

        return object : ProductionPluginDriveDeleteConfirmationPort {
            override suspend fun confirm(
                request: ProductionPluginDriveDeleteConfirmationRequest,
            ): ProductionPluginDriveDeleteConfirmationResult =
                this@ProductionPluginDriveDeleteConfirmationCoordinator.request(owner, released, request)

            override suspend fun release() {
                if (released.complete(Unit)) {
                    cancelOwner(owner)
                }
            }
        }
    }

    /**
     * A missing entry or a revision mismatch makes this a no-op. Otherwise the state is cleared
     * under the lock before the answer is delivered.
     */
    suspend fun resolve(revision: Long, confirmed: Boolean) {
        val completion = stateMutex.withLock {
            val current = active
            when {
                current == null || current.snapshot.revision != revision -> null
                else -> {
                    active = null
                    mutableSnapshot.value = null
                    current.completion
                }
            }
        }

        completion?.complete(
            if (confirmed) {
                ProductionPluginDriveDeleteConfirmationResult.CONFIRMED
            } else {
                ProductionPluginDriveDeleteConfirmationResult.CANCELLED
            },
        )
    }

    /**
     * Closes whatever is pending, whoever owns it, with CLOSED. Does nothing when nothing is
     * pending.
     */
    suspend fun cancelAll() {
        val completion = stateMutex.withLock {
            val current = active ?: return@withLock null
            active = null
            mutableSnapshot.value = null
            current.completion
        }

        completion?.complete(ProductionPluginDriveDeleteConfirmationResult.CLOSED)
    }

    private suspend fun request(
        owner: Any,
        released: CompletableDeferred<Unit>,
        request: ProductionPluginDriveDeleteConfirmationRequest,
    ): ProductionPluginDriveDeleteConfirmationResult {
        val completion = CompletableDeferred<
            ProductionPluginDriveDeleteConfirmationResult
        >()

        // null: another confirmation is pending; false: the port was already released.
        val accepted = stateMutex.withLock {
            when {
                released.isCompleted -> false
                active != null -> null
                else -> {
                    revision += 1L
                    val nextSnapshot = ProductionPluginDriveDeleteConfirmationSnapshot(
                        revision = revision,
                        entryName = request.entryName.toSafeDisplayName(),
                        isDirectory = request.isDirectory,
                        containsGit = request.containsGit,
                    )

                    active = ActiveConfirmation(
                        owner = owner,
                        snapshot = nextSnapshot,
                        completion = completion,
                    )
                    mutableSnapshot.value = nextSnapshot
                    true
                }
            }
        }

        when (accepted) {
            null -> return ProductionPluginDriveDeleteConfirmationResult.BUSY
            false -> return ProductionPluginDriveDeleteConfirmationResult.CLOSED
            true -> Unit
        }

        // The finally block runs after an answer and also when the awaiting caller is cancelled.
        // In that second case it removes the abandoned entry.
        return try {
            completion.await()
        } finally {
            // NonCancellable lets the cleanup take the mutex even while the caller's coroutine is
            // being cancelled.
            withContext(NonCancellable) {
                stateMutex.withLock {
                    val current = active
                    // The identity check makes sure a late cleanup never clears a newer request
                    // that was accepted after this one was resolved.
                    if (current?.completion === completion) {
                        active = null
                        mutableSnapshot.value = null
                    }
                }
            }
        }
    }

    /**
     * Compares owners by reference, so only the entry created through this port is closed.
     */
    private suspend fun cancelOwner(owner: Any) {
        val completion = stateMutex.withLock {
            val current = active
            if (current == null || current.owner !== owner) {
                return@withLock null
            }

            active = null
            mutableSnapshot.value = null
            current.completion
        }

        completion?.complete(ProductionPluginDriveDeleteConfirmationResult.CLOSED)
    }
}
