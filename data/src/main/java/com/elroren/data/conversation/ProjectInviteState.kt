package com.elroren.data.conversation

import com.elroren.domain.conversation.ProjectInvite
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Owns generation fencing, scoped invite reloading, and realtime reducer state.
 *
 * A reload only publishes its result if its scope token is still the current one.
 * |updateScope| suspends until the reload for the new scope has finished.
 */
internal class ProjectInviteState(
    private val loadInvites: suspend () -> List<ProjectInvite>,
    private val activateRealtime: () -> Unit,
    private val reducer: ProjectInviteRealtimeReducer = ProjectInviteRealtimeReducer(),
) {
    private val mutableInvites = MutableStateFlow<List<ProjectInvite>>(emptyList())
    private val mutableScopeToken = MutableStateFlow<ProjectInviteScopeToken?>(null)
    private var generation = 0L

    val invites: StateFlow<List<ProjectInvite>> = mutableInvites
    val currentScopeToken: ProjectInviteScopeToken?
        get() = mutableScopeToken.value

    // Clears invites and replaces the former token before activating realtime and reloading.
    suspend fun updateScope(
        userId: String,
        organizationId: String,
        onScopeActivated: () -> Unit = {},
    ) {
        val trimmedUserId = userId.trim().takeIf { it.isNotEmpty() }
        val scope = trimmedUserId?.let {
            ProjectInviteScope(it, normalizeOrganizationId(organizationId))
        }
        // An unchanged scope, null to null included, keeps the invites and skips onScopeActivated
        // and reloading.
        if (scope == mutableScopeToken.value?.scope) return
        // A scope left and re-entered gets a new generation, so any reload for the older token is
        // discarded.
        generation += 1L
        val token = scope?.let { ProjectInviteScopeToken(it, generation) }
        mutableScopeToken.value = token
        mutableInvites.value = emptyList()
        onScopeActivated()
        // A blank user id clears the scope without activating realtime or loading.
        if (token == null) return
        // Realtime activation failures are ignored; the invites are still loaded.
        try {
            activateRealtime()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
        }
        reload(token)
    }

    // Reloads the invites of the current scope, if there is one.
    suspend fun refresh() {
        val token = mutableScopeToken.value ?: return
        reload(token)
    }

    /**
     * Applied to the current list, and a reload finishing later overwrites the result.
     */
    fun apply(event: ProjectInviteRealtimeEvent) {
        mutableInvites.value = reducer.reduce(
            current = mutableInvites.value,
            event = event,
            mutableScopeToken.value,
        )
    }

    fun reset() {
        // Also invalidates any reload still running.
        generation += 1L
        mutableScopeToken.value = null
        mutableInvites.value = emptyList()
    }

    private suspend fun reload(scopeToken: ProjectInviteScopeToken) {
        val loaded = try {
            loadInvites()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            // A failed load keeps the current list, but cancellation still propagates.
            return
        }
        // Duplicates by realtimeKey keep the last loaded entry, sorted newest first.
        val invites = loaded
            .associateBy { it.realtimeKey() }.values
            .sortedByDescending { it.inviteTimeMillis }
        // Published only if no scope change or reset happened while loading.
        if (scopeToken == mutableScopeToken.value) mutableInvites.value = invites
    }
}
