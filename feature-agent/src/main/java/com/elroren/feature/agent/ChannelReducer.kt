/*
 * Stateless reducer for the channel page: reduceIntent handles user and query inputs, reduceAction
 * handles command results, and both return a ChannelTransition holding the next ChannelUiState
 * plus effects and commands. ChannelCommand.Load sets loading and returns as Loaded or LoadFailed.
 * CancelAuthorization sets actionInFlight, which blocks further cancels and all query snapshots
 * until AuthorizationCancellationFinished clears it. cacheDirty, set after an authorization
 * change, makes non-fresh snapshots be dropped until Loaded or a fresh snapshot arrives.
 */
package com.elroren.feature.agent

internal object ChannelReducer {
    /**
     * Load clears both error fields so a retry starts clean, and emits one Load command.
     */
    fun reduceIntent(
        state: ChannelUiState,
        intent: ChannelIntent,
    ): ChannelTransition {
        return when (intent) {
            ChannelIntent.Load -> ChannelTransition(
                state = state.copy(
                    loading = true,
                    errorMessage = null,
                    loadError = null,
                ),
                commands = listOf(ChannelCommand.Load),
            )

            is ChannelIntent.QuerySnapshot -> {
                // Snapshots are ignored while an action is in flight, and stale ones only apply during a clean load.
                if ((intent.isFresh || (state.loading && !state.cacheDirty)) && !state.actionInFlight) {
                    // Applying a snapshot ends loading and clears cacheDirty. Example: after
                    // AuthorizationSucceeded sets loading and cacheDirty, a cached isFresh=false
                    // snapshot falls to the else branch, so the optimistic authorized flag
                    // survives.
                    ChannelTransition(
                        state = state.copy(
                            channels = intent.channels,
                            loading = false,
                            errorMessage = null,
                            loadError = null,
                            cacheDirty = false,
                        ),
                    )
                } else {
                    ChannelTransition(state)
                }
            }

            // Only feedback is shown; state stays as it is.
            ChannelIntent.MissingAgentId -> ChannelTransition(
                state = state,
                effects = listOf(
                    ChannelEffect.ShowFeedback(
                        kind = AgentFeedbackKind.Text,
                        message = "缺少 Agent ID",
                    ),
                ),
            )

            ChannelIntent.DismissAuthorization -> ChannelTransition(state)

            is ChannelIntent.CancelAuthorization -> if (state.actionInFlight) {
                // A second cancel while one runs is dropped, so at most one CancelAuthorization is
                // outstanding.
                ChannelTransition(state)
            } else {
                ChannelTransition(
                    state = state.copy(actionInFlight = true),
                    commands = listOf(ChannelCommand.CancelAuthorization(intent.channel)),
                )
            }

            is ChannelIntent.AuthorizationSucceeded -> ChannelTransition(
                state = state.copy(
                    channels = state.channels.withChannelAuthorization(
                        channelId = intent.channelId,
                        authorized = true,
                    ),
                    loading = true,
                    errorMessage = null,
                    loadError = null,
                    cacheDirty = true,
                ),
                effects = listOf(ChannelEffect.AuthorizationSucceeded(intent.channelId)),
                commands = listOf(ChannelCommand.Load),
            )
        }
    }

    /**
     * Loaded applies even while actionInFlight, unlike QuerySnapshot. On LoadFailed, errors
     * surface only if no channels were shown before; otherwise the failure is silent and the list
     * goes through agentChannelsAfterLoadFailure. loading resets but cacheDirty is kept.
     */
    fun reduceAction(
        state: ChannelUiState,
        action: ChannelAction,
    ): ChannelTransition =
        when (action) {
            is ChannelAction.Loaded -> ChannelTransition(
                state = state.copy(
                    channels = action.channels,
                    loading = false,
                    errorMessage = null,
                    loadError = null,
                    cacheDirty = false,
                ),
            )

            is ChannelAction.LoadFailed -> ChannelTransition(
                state = state.copy(
                    channels = agentChannelsAfterLoadFailure(state.channels),
                    loading = false,
                    errorMessage = action.message.takeIf { state.channels.isEmpty() },
                    loadError = action.error.takeIf { state.channels.isEmpty() },
                ),
            )

            is ChannelAction.AuthorizationCancellationFinished -> if (action.errorMessage != null) {
                // On failure, channels stay unchanged; only actionInFlight is released and the
                // error text is shown.
                ChannelTransition(
                    state = state.copy(actionInFlight = false),
                    effects = listOf(
                        ChannelEffect.ShowFeedback(
                            kind = AgentFeedbackKind.Text,
                            message = action.errorMessage,
                        ),
                    ),
                )
            } else {
                // Success marks the channel unauthorized at once, sets cacheDirty so stale
                // snapshots cannot restore the old flag, and reloads; AuthorizationCancelled comes
                // before the feedback.
                ChannelTransition(
                    state = state.copy(
                        channels = state.channels.withChannelAuthorization(
                            channelId = action.channelId,
                            authorized = false,
                        ),
                        actionInFlight = false,
                        loading = true,
                        errorMessage = null,
                        loadError = null,
                        cacheDirty = true,
                    ),
                    effects = listOf(
                        ChannelEffect.AuthorizationCancelled(action.channelId),
                        ChannelEffect.ShowFeedback(
                            kind = AgentFeedbackKind.Text,
                            message = "已解除${action.channelName}授权",
                        ),
                    ),
                    commands = listOf(ChannelCommand.Load),
                )
            }
        }
}
