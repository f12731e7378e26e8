/*
 * Runs an app-update check at most once per coordinator and decides whether its result should be
 * shown automatically. A mutex serialises checkOnce and markShown, so the checked flag and the
 * stored shown identity change together. A forced update is always returned; another update is
 * returned only if it is flagged to show automatically and its display identity differs from the
 * one in the key-value store, which is then overwritten. Cancellation resets the flag so a later
 * call can retry, while store errors are ignored.
 */
package com.elroren.launcher

import com.elroren.domain.settings.AppUpdate
import com.elroren.runtime.kv.CozeKeyValueStore
import java.util.concurrent.CancellationException
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class AutomaticAppUpdateCoordinator(
    private val keyValueStore: CozeKeyValueStore,
) {
    private val mutex = Mutex()
    private var checked = false

    suspend fun checkOnce(
        check: suspend () -> Result<AppUpdate?>,
    ): Result<AppUpdate?>? = mutex.withLock {
        // A null return means an earlier call already ran the check; a failed check still counts
        // as done and is not retried.
        if (checked) return@withLock null
        checked = true
        val result = try {
            check()
        } catch (cancellation: CancellationException) {
            // Resetting before rethrowing lets the next call run the check again.
            checked = false
            throw cancellation
        }
        result.onFailure {
            return@withLock Result.failure(it)
        }
        val candidate = result.getOrThrow()
        Result.success(try {
            automaticUpdateOrNull(candidate)
        } catch (cancellation: CancellationException) {
            checked = false
            throw cancellation
        })
    }

    suspend fun markShown(update: AppUpdate) {
        mutex.withLock {
            persistShownIdentity(update.displayIdentity)
        }
    }

    private suspend fun automaticUpdateOrNull(update: AppUpdate?): AppUpdate? {
        if (update == null) return null
        if (update.isForced) {
            // Forced updates are always shown, and their identity is recorded as well.
            persistShownIdentity(update.displayIdentity)
            return update
        }
        if (!update.showAutomatically) return null

        val shownIdentity = try {
            keyValueStore.getString(ShownUpdateIdentityKey)
        } catch (cancellation: CancellationException) {
            throw cancellation
        } catch (_: Throwable) {
            null
        }
        if (shownIdentity == update.displayIdentity) return null

        persistShownIdentity(update.displayIdentity)
        return update
    }

    private suspend fun persistShownIdentity(identity: String) {
        // Blank identities are never stored.
        if (identity.isBlank()) return
        try {
            keyValueStore.putString(ShownUpdateIdentityKey, identity)
        } catch (cancellation: CancellationException) {
            throw cancellation
        } catch (_: Throwable) {
            // Failing to persist the identity is not fatal.
        }
    }

    private companion object {
        const val ShownUpdateIdentityKey = "app_update_shown_identity"
    }
}
