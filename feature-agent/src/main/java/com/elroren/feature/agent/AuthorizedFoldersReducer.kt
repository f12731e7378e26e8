/*
 * Maps screen state plus a UI intent or a command outcome to a transition. The transition holds
 * the new state, an optional command for a side-effect handler and a list of one-shot effects.
 * Intents drive Load and UpdateScope commands, and actions report their results back here.
 * mutationInFlight stops overlapping scope updates and snapshot swaps. cacheDirty marks data
 * changed by a scope update, so old snapshots are ignored until a load succeeds.
 */
package com.elroren.feature.agent

import com.elroren.domain.device.AuthorizedFolderPermissionScope
import com.elroren.domain.device.AuthorizedFoldersPageData

object AuthorizedFoldersReducer {
    /**
     * Handles intents raised by the UI or by snapshot sources.
     */
    fun reduceIntent(
        state: AuthorizedFoldersUiState,
        intent: AuthorizedFoldersIntent,
    ): AuthorizedFoldersTransition {
        return when (intent) {
            // Keeps the existing pageData, so earlier content stays visible while loading.
            AuthorizedFoldersIntent.Load -> AuthorizedFoldersTransition(
                state = state.copy(
                    loadStatus = AuthorizedFoldersLoadStatus.Loading,
                    errorText = null,
                    loadError = null,
                ),
                command = AuthorizedFoldersCommand.Load,
            )

            is AuthorizedFoldersIntent.QuerySnapshot -> {
                // A null sessionId means nothing has loaded yet, so a snapshot from any session is
                // accepted.
                val sameSession = state.sessionId == null || state.sessionId == intent.sessionId
                // Example: when Loaded, a non-fresh snapshot is ignored. After ScopeUpdated
                // (Loading, cacheDirty true), a non-fresh snapshot is also ignored, but a fresh
                // one is applied and clears cacheDirty.
                val shouldUseSnapshot = sameSession &&
                    !state.mutationInFlight &&
                    (intent.isFresh || (state.loadStatus != AuthorizedFoldersLoadStatus.Loaded && !state.cacheDirty))
                if (shouldUseSnapshot) {
                    AuthorizedFoldersTransition(
                        state = state.copy(
                            sessionId = intent.sessionId,
                            pageData = intent.pageData,
                            loadStatus = AuthorizedFoldersLoadStatus.Loaded,
                            errorText = null,
                            loadError = null,
                            cacheDirty = false,
                        ),
                    )
                } else {
                    // A rejected snapshot leaves the state unchanged and produces no command or
                    // effect.
                    AuthorizedFoldersTransition(state = state)
                }
            }

            is AuthorizedFoldersIntent.UpdateScope -> {
                val sessionId = state.sessionId
                // A second update while one is pending is dropped silently. A null or blank
                // session sends nothing and only shows error feedback. Otherwise the flag is set
                // before the command goes out, which blocks repeats until ScopeUpdated or
                // ScopeUpdateFailed clears it.
                when {
                    state.mutationInFlight -> AuthorizedFoldersTransition(state = state)
                    sessionId.isNullOrBlank() -> AuthorizedFoldersTransition(
                        state = state,
                        effects = listOf(
                            AuthorizedFoldersEffect.ShowFeedback(
                                kind = AgentFeedbackKind.Error,
                                message = "会话无效",
                            ),
                        ),
                    )
                    else -> AuthorizedFoldersTransition(
                        state = state.copy(mutationInFlight = true),
                        command = AuthorizedFoldersCommand.UpdateScope(
                            sessionId = sessionId,
                            agent = intent.agent,
                            selectedScope = intent.selectedScope,
                        ),
                    )
                }
            }
        }
    }

    /**
     * Handles results of commands. LoadSucceeded replaces the session and data and clears errors
     * and cacheDirty. LoadFailed with clearContent drops the session and empties the device list.
     * Without it, the old content stays and the state is only marked Failed with the error.
     */
    fun reduceAction(
        state: AuthorizedFoldersUiState,
        action: AuthorizedFoldersAction,
    ): AuthorizedFoldersTransition {
        // ScopeUpdated clears the in-flight flag, marks the cache dirty and issues a Load to
        // refetch. Its success message uses a null scope when revoked and Agent otherwise.
        // ScopeUpdateFailed only clears the flag and shows the error message.
        return when (action) {
            is AuthorizedFoldersAction.LoadSucceeded -> AuthorizedFoldersTransition(
                state = state.copy(
                    sessionId = action.sessionId,
                    pageData = action.pageData,
                    loadStatus = AuthorizedFoldersLoadStatus.Loaded,
                    errorText = null,
                    loadError = null,
                    cacheDirty = false,
                ),
            )

            is AuthorizedFoldersAction.LoadFailed -> AuthorizedFoldersTransition(
                state = state.copy(
                    sessionId = if (action.clearContent) null else state.sessionId,
                    pageData = if (action.clearContent) AuthorizedFoldersPageData(devices = emptyList()) else state.pageData,
                    loadStatus = AuthorizedFoldersLoadStatus.Failed,
                    errorText = action.message,
                    loadError = action.error,
                ),
            )

            is AuthorizedFoldersAction.ScopeUpdated -> AuthorizedFoldersTransition(
                state = state.copy(
                    loadStatus = AuthorizedFoldersLoadStatus.Loading,
                    mutationInFlight = false,
                    cacheDirty = true,
                ),
                command = AuthorizedFoldersCommand.Load,
                effects = listOf(
                    AuthorizedFoldersEffect.ShowFeedback(
                        kind = AgentFeedbackKind.Success,
                        message = authorizedFolderScopeFeedbackMessage(
                            selectedScope = if (action.revoked) null else AuthorizedFolderPermissionScope.Agent,
                            success = true,
                        ),
                    ),
                ),
            )

            is AuthorizedFoldersAction.ScopeUpdateFailed -> AuthorizedFoldersTransition(
                state = state.copy(mutationInFlight = false),
                effects = listOf(
                    AuthorizedFoldersEffect.ShowFeedback(
                        kind = AgentFeedbackKind.Error,
                        message = action.message,
                    ),
                ),
            )
        }
    }
}
