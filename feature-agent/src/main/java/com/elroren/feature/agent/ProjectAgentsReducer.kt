/*
 * Pure state machine for the project agents screen. reduceIntent turns user intents into a new
 * state plus commands to run, and reduceAction turns command results into state plus one-shot
 * effects such as feedback. togglingAgentId and settingModeAgentId act as in-flight locks: an
 * intent sets one and emits a command, and only a finished action for that same agent releases it.
 * While a lock is held, further intents of that kind leave the state unchanged.
 */
package com.elroren.feature.agent

import com.elroren.domain.device.ProjectAgent

object ProjectAgentsReducer {
    fun reduceIntent(
        state: ProjectAgentsUiState,
        intent: ProjectAgentsIntent,
    ): ProjectAgentsTransition =
        when (intent) {
            // Load has no guard against a load already in progress, so each Load intent emits
            // another command and clears any earlier error.
            ProjectAgentsIntent.Load ->
                ProjectAgentsTransition(
                    state = state.copy(
                        loading = true,
                        errorMessage = null,
                        loadError = null,
                    ),
                    commands = listOf(ProjectAgentsCommand.Load),
                )

            is ProjectAgentsIntent.ToggleAgent -> {
                // A toggle is ignored while any agent's toggle is pending, not only the same
                // agent's, and no command is emitted.
                if (state.togglingAgentId != null) {
                    ProjectAgentsTransition(state)
                } else {
                    ProjectAgentsTransition(
                        state = state.copy(togglingAgentId = intent.agent.id),
                        commands = listOf(
                            ProjectAgentsCommand.ToggleAgent(
                                agent = intent.agent,
                                enabled = intent.enabled,
                            ),
                        ),
                    )
                }
            }

            is ProjectAgentsIntent.SetPermissionMode -> {
                val myAgent: ProjectAgent? = state.myAgents.firstOrNull { agent -> agent.id == intent.agentId }
                // There is no command when a mode change is already running, the agent is not in
                // myAgents, or it already has the requested mode. For example, asking for the
                // current mode changes nothing.
                if (state.settingModeAgentId != null || myAgent == null || myAgent.permissionMode == intent.option.mode) {
                    ProjectAgentsTransition(state)
                } else {
                    ProjectAgentsTransition(
                        state = state.copy(settingModeAgentId = intent.agentId),
                        commands = listOf(
                            ProjectAgentsCommand.SetPermissionMode(
                                agentId = intent.agentId,
                                mode = intent.option.mode,
                            ),
                        ),
                    )
                }
            }
        }

    fun reduceAction(
        state: ProjectAgentsUiState,
        action: ProjectAgentsAction,
    ): ProjectAgentsTransition =
        when (action) {
            is ProjectAgentsAction.Loaded ->
                ProjectAgentsTransition(
                    state = state
                        .withLoadedSnapshot(action.snapshot)
                        .copy(
                            loading = false,
                            errorMessage = null,
                            loadError = null,
                        ),
                )

            is ProjectAgentsAction.LoadFailed ->
                ProjectAgentsTransition(
                    state = state.copy(
                        loading = false,
                        errorMessage = action.message,
                        loadError = action.error,
                    ),
                )

            is ProjectAgentsAction.ToggleFinished -> {
                // A result for an agent other than the pending one, or one that arrives when
                // nothing is pending, is dropped and the lock stays as it is.
                if (state.togglingAgentId != action.agent.id) {
                    ProjectAgentsTransition(state)
                } else if (action.errorMessage != null) {
                    // On failure only the lock is cleared; the agent lists are left as they were
                    // and the error text is shown.
                    ProjectAgentsTransition(
                        state = state.copy(
                            togglingAgentId = null,
                        ),
                        effects = listOf(
                            ProjectAgentsEffect.ShowFeedback(
                                kind = AgentFeedbackKind.Error,
                                message = action.errorMessage,
                            ),
                        ),
                    )
                } else {
                    // The enable text is the literal isAgentAddSuccess matches, so only a
                    // successful enable counts as an add for tracking.
                    val message = if (action.enabled) "添加成功" else "移除成功"
                    ProjectAgentsTransition(
                        state = state.withToggledAgent(action.agent, action.enabled),
                        effects = listOf(
                            ProjectAgentsEffect.ShowFeedback(
                                kind = AgentFeedbackKind.Success,
                                message = message,
                            ),
                        ),
                    )
                }
            }

            is ProjectAgentsAction.PermissionModeFinished -> {
                if (state.settingModeAgentId != action.agentId) {
                    ProjectAgentsTransition(state)
                } else if (action.errorMessage != null || action.currentMode == null) {
                    // A null currentMode counts as a failure even with no error message; in that
                    // case the fixed fallback text is shown.
                    val message = action.errorMessage ?: "授权模式切换失败"
                    ProjectAgentsTransition(
                        state = state.copy(
                            settingModeAgentId = null,
                        ),
                        effects = listOf(
                            ProjectAgentsEffect.ShowFeedback(
                                kind = AgentFeedbackKind.Error,
                                message = message,
                            ),
                        ),
                    )
                } else {
                    // Success updates only the matching agent, releases the lock, and emits two
                    // effects in order: success feedback, then PermissionModeSaved.
                    ProjectAgentsTransition(
                        state = state.copy(
                            myAgents = state.myAgents.map { agent ->
                                if (agent.id == action.agentId) {
                                    // Stores the mode reported by the action rather than the one
                                    // that was requested.
                                    agent.copy(permissionMode = action.currentMode)
                                } else {
                                    agent
                                }
                            },
                            settingModeAgentId = null,
                        ),
                        effects = listOf(
                            ProjectAgentsEffect.ShowFeedback(
                                kind = AgentFeedbackKind.Success,
                                message = "授权模式已切换",
                            ),
                            ProjectAgentsEffect.PermissionModeSaved(action.agentId),
                        ),
                    )
                }
            }
        }
}
