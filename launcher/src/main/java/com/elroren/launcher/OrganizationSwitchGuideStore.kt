/*
 * Keeps a per-user flag in the key-value store that marks the organization switch guide as
 * pending, with every access serialized by one mutex. A revision flow is bumped each time the flag
 * is set or consumed. A string extension also reads the guide request parameter from a route's
 * query.
 */
package com.elroren.launcher

import com.elroren.runtime.kv.CozeKeyValueStore
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class OrganizationSwitchGuideStore(
    private val store: CozeKeyValueStore,
    private val currentUserId: () -> String?,
) {
    private val mutex = Mutex()
    /**
     * Observers can watch revision to re-query. It changes only on a successful mark or consume,
     * never on reads or failures.
     */
    private val mutableRevision = MutableStateFlow(0L)
    val revision: StateFlow<Long> = mutableRevision.asStateFlow()

    // Storage failures are reported as false; cancellation still propagates.
    suspend fun markCurrentUserSwitchGuidePending(): Boolean = mutex.withLock {
        val key = currentUserKey() ?: return@withLock false
        try {
            store.putBoolean(key, true)
            mutableRevision.value += 1L
            true
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            false
        }
    }

    suspend fun hasCurrentUserSwitchGuidePending(): Boolean = mutex.withLock {
        val key = currentUserKey() ?: return@withLock false
        try {
            store.getBoolean(key) == true
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            false
        }
    }

    /**
     * Check and remove happen under the mutex, so two concurrent callers cannot both get true for
     * one pending flag.
     */
    suspend fun consumeCurrentUserSwitchGuidePending(): Boolean = mutex.withLock {
        val key = currentUserKey() ?: return@withLock false
        try {
            if (store.getBoolean(key) != true) return@withLock false
            store.remove(key)
            mutableRevision.value += 1L
            true
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            false
        }
    }

    private fun currentUserKey(): String? {
        // A missing or blank user yields null, which makes every operation return false. The id is
        // trimmed, so " u1 " gives organization_switch_guide_pending:u1.
        val userId = currentUserId()?.trim().orEmpty()
        if (userId.isBlank()) return null
        return "organization_switch_guide_pending:$userId"
    }
}

const val OrganizationSwitchGuideQueryKey = "show_team_switch_guide"

/**
 * Uses the text between the first '?' and '#'. A string without '?' yields an empty query. The
 * decoded value must be "1" or "true"; an absent value never matches.
 */
fun String.requestsOrganizationSwitchGuide(): Boolean =
    setOf("1", "true").contains(
        substringAfter('?', "")
            .substringBefore('#')
            .toRouteQueryMap()
            .decodedQueryValue(OrganizationSwitchGuideQueryKey),
    )
