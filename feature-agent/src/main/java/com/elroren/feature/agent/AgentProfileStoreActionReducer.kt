/*
 * Reduces the agent profile screen's state. Each call takes the current AgentProfileStoreState and
 * one incoming event and returns an AgentProfileStoreTransition holding the next state, one-shot
 * UI effects and commands for the caller to run. Query snapshots, recovery refreshes and load
 * results replace the profile and its freshness, and each also decides whether modelConfig is
 * kept, based on policyFor(currentUserId).canSelectModel. Each "Finished" or "Checked" result is
 * applied only while state.activeOperation names the matching operation; otherwise it returns the
 * state unchanged. Most completions clear activeOperation and add a ShowFeedback effect, and some
 * add a Load command so the caller refetches.
 */
package com.elroren.feature.agent

import com.elroren.domain.device.policyFor

/**
 * Holds no fields, so every result depends only on the arguments passed in.
 */
internal object AgentProfileStoreActionReducer {
    // Snapshots are ignored while an operation runs; a stale snapshot never replaces a fresh profile.
    fun reduceQuerySnapshot(
        state: AgentProfileStoreState,
        refresh: AgentProfileRecoveryRefresh.Updated,
        isFresh: Boolean,
        isFetching: Boolean,
    ): AgentProfileStoreTransition {
        // An in-flight operation drops the whole snapshot, including isFetching, so refreshing is
        // not updated either.
        if (state.activeOperation != null) {
            return AgentProfileStoreTransition(state)
        }
        // For example, isFresh=false while a fresh profile is held: only refreshing and the error
        // fields change, and profile and modelConfig stay as they were.
        if (!isFresh && state.profileFresh && state.profile != null) {
            return AgentProfileStoreTransition(
                state.copy(
                    refreshing = isFetching,
                    errorMessage = null,
                    loadError = null,
                ),
            )
        }
        // Reached when the snapshot is fresh or nothing fresh is held. A stale snapshot can
        // therefore still fill an empty or stale profile, with profileFresh set to false.
        return AgentProfileStoreTransition(
            state = state.copy(
                loading = false,
                refreshing = isFetching,
                profileFresh = isFresh,
                errorMessage = null,
                loadError = null,
                profile = refresh.profile,
                modelConfig = when {
                    // Uses the currentUserId already in state, not one from the snapshot, and
                    // drops the model config when that user may not select a model.
                    refresh.profile.policyFor(state.currentUserId).canSelectModel -> state.modelConfig
                    else -> null
                },
            ),
            effects = if (isFresh && refresh.becameDeleted) {
                // Only a fresh snapshot reports deletion, so a stale snapshot with becameDeleted
                // set produces no effect.
                listOf(AgentProfileStoreEffect.Deleted(AgentFeedbackKind.Text, "Agent 已删除"))
            } else {
                emptyList()
            },
        )
    }

    /**
     * Routes each action to its case. Results for profile operations all begin with the same guard
     * against a mismatched activeOperation.
     */
    fun reduce(
        state: AgentProfileStoreState,
        action: AgentProfileStoreAction,
    ): AgentProfileStoreTransition = when (action) {
        is AgentProfileStoreAction.CacheLoaded -> {
            // Cached data is applied as not fresh and silent, so no model-error feedback is shown.
            // The Load command still follows, and reduceLoaded sets refreshing to true because
            // commands is not empty.
            val cached = action.data?.let {
                reduceLoaded(
                    state = state,
                    data = it,
                    profileFresh = false,
                    silent = true,
                    commands = listOf(AgentProfileStoreCommand.Load),
                )
            }
            // Without cached data, Load is still requested, but refreshing is false and the
            // loading flag is left untouched.
            cached ?: AgentProfileStoreTransition(
                state = state.copy(
                    refreshing = false,
                ),
                commands = listOf(AgentProfileStoreCommand.Load),
            )
        }
        is AgentProfileStoreAction.Loaded -> reduceLoaded(
            state = state,
            data = action.data,
            profileFresh = true,
            silent = state.profile != null,
        )
        is AgentProfileStoreAction.LoadFailed -> {
            // With no profile to show, the failure is stored as errorMessage and loadError and the
            // model config is cleared.
            val next = if (state.profile == null) {
                state.copy(
                    loading = false,
                    errorMessage = action.error.message ?: "Agent 详情加载失败",
                    loadError = action.error,
                    refreshing = false,
                    modelConfig = null,
                    modelLoading = false,
                )
            } else {
                // With a profile already shown, the failure is dropped without feedback and the
                // error fields are cleared, so the existing profile stays on screen.
                state.copy(
                    loading = false,
                    refreshing = false,
                    errorMessage = null,
                    loadError = null,
                    modelLoading = false,
                )
            }
            AgentProfileStoreTransition(next)
        }
        is AgentProfileStoreAction.Recovered -> reduceRecovery(state, action.refresh)
        is AgentProfileStoreAction.AvatarFinished -> {
            // A mismatched result is ignored without clearing activeOperation, so a late result
            // cannot end a different operation that is still running.
            if (state.activeOperation != AgentProfileOperation.Avatar) {
                AgentProfileStoreTransition(state)
            } else {
                when (val result = action.result) {
                    is AgentProfileAvatarResult.Failure -> {
                        // On failure the profile is left unchanged. Only the operation is cleared
                        // and an error toast is shown.
                        feedback(
                            state.copy(activeOperation = null),
                            AgentFeedbackKind.Error,
                            result.error.message ?: "头像保存失败",
                        )
                    }
                    is AgentProfileAvatarResult.Updated -> AgentProfileStoreTransition(
                        state = state.copy(activeOperation = null, profile = result.profile),
                        effects = listOf(
                            AgentProfileStoreEffect.CloseAvatarCrop,
                            AgentProfileStoreEffect.ShowFeedback(AgentFeedbackKind.Success, "头像已保存"),
                        ),
                    )
                }
            }
        }
        is AgentProfileStoreAction.PermissionModeFinished -> {
            if (state.activeOperation != AgentProfileOperation.PermissionMode) {
                AgentProfileStoreTransition(state)
            } else if (action.errorMessage != null || action.mode == null) {
                // A missing mode counts as failure even when errorMessage is null, and the
                // fallback text is used then.
                feedback(
                    state.copy(activeOperation = null),
                    AgentFeedbackKind.Error,
                    action.errorMessage ?: "授权模式切换失败",
                )
            } else {
                // If no profile is held, profile stays null, but the sheet still closes and
                // success feedback is still shown.
                AgentProfileStoreTransition(
                    state = state.copy(
                        activeOperation = null,
                        profile = state.profile?.copy(permissionMode = action.mode),
                    ),
                    effects = listOf(
                        AgentProfileStoreEffect.ClosePermissionModeSheet,
                        AgentProfileStoreEffect.ShowFeedback(AgentFeedbackKind.Success, "授权模式已切换"),
                    ),
                )
            }
        }
        is AgentProfileStoreAction.ReconnectFinished -> {
            if (state.activeOperation != AgentProfileOperation.Reconnect) {
                AgentProfileStoreTransition(state)
            } else {
                // The order matters: an error wins over a local result, and only a non-local
                // success sets refreshing to true and issues Load to reread the profile.
                when {
                    action.errorMessage != null -> feedback(
                        state = state.copy(activeOperation = null),
                        kind = AgentFeedbackKind.Error,
                        message = action.errorMessage,
                    )
                    // The local command is stored in reconnectCommand even when
                    // agentReconnectCommandAvailable rejects it. In that case only the error toast
                    // is added.
                    action.local -> {
                        if (!agentReconnectCommandAvailable(action.command)) {
                            feedback(
                                state = state.copy(activeOperation = null, reconnectCommand = action.command),
                                kind = AgentFeedbackKind.Error,
                                message = "获取重连命令失败",
                            )
                        } else {
                            // An available command is stored silently and no effect is emitted.
                            AgentProfileStoreTransition(
                                state.copy(activeOperation = null, reconnectCommand = action.command),
                            )
                        }
                    }
                    else -> AgentProfileStoreTransition(
                        state = state.copy(activeOperation = null, refreshing = true),
                        effects = listOf(
                            AgentProfileStoreEffect.ShowFeedback(AgentFeedbackKind.Success, "已发起重新连接"),
                        ),
                        commands = listOf(AgentProfileStoreCommand.Load),
                    )
                }
            }
        }
        is AgentProfileStoreAction.ModelSelectionFinished -> {
            // Every result variant clears the operation and replaces modelConfig with
            // result.config. Only Blocked and Success close the model sheet.
            if (state.activeOperation != AgentProfileOperation.Model) {
                AgentProfileStoreTransition(state)
            } else when (val result = action.result) {
                is AgentProfileModelSelectionResult.Blocked -> AgentProfileStoreTransition(
                    state = state.copy(activeOperation = null, modelConfig = result.config),
                    effects = listOf(
                        AgentProfileStoreEffect.CloseModelSheet,
                        AgentProfileStoreEffect.ShowFeedback(AgentFeedbackKind.Text, result.message),
                    ),
                )
                is AgentProfileModelSelectionResult.InProgress,
                is AgentProfileModelSelectionResult.Unchanged -> AgentProfileStoreTransition(
                    state.copy(activeOperation = null, modelConfig = result.config),
                )
                is AgentProfileModelSelectionResult.Failure -> feedback(
                    state.copy(activeOperation = null, modelConfig = result.config),
                    AgentFeedbackKind.Error,
                    result.error.message ?: "切换失败",
                )
                is AgentProfileModelSelectionResult.Success -> AgentProfileStoreTransition(
                    state = state.copy(activeOperation = null, modelConfig = result.config),
                    effects = listOf(
                        AgentProfileStoreEffect.CloseModelSheet,
                        AgentProfileStoreEffect.ShowFeedback(AgentFeedbackKind.Success, "切换成功"),
                    ),
                )
            }
        }
        is AgentProfileStoreAction.PinFinished -> {
            if (state.activeOperation != AgentProfileOperation.Pin) {
                AgentProfileStoreTransition(state)
            } else if (action.errorMessage != null) {
                // On failure, conversationPinned is reset to action.previous and the error text is
                // shown as it arrived, with no fallback.
                AgentProfileStoreTransition(
                    state = state.copy(
                        activeOperation = null,
                        profile = state.profile?.copy(conversationPinned = action.previous),
                    ),
                    effects = listOf(AgentProfileStoreEffect.ShowFeedback(AgentFeedbackKind.Error, action.errorMessage)),
                )
            } else {
                // On success the profile is not touched, and the message depends on
                // action.checked.
                AgentProfileStoreTransition(
                    state = state.copy(activeOperation = null),
                    effects = listOf(
                        AgentProfileStoreEffect.ShowFeedback(
                            AgentFeedbackKind.Text,
                            if (action.checked) "已置顶对话" else "已取消置顶",
                        ),
                    ),
                )
            }
        }
        is AgentProfileStoreAction.DeleteFinished -> {
            if (state.activeOperation != AgentProfileOperation.Delete) {
                AgentProfileStoreTransition(state)
            } else when (action.submission) {
                // Blocked closes the panel without any feedback message.
                AgentDeleteSubmission.Blocked -> AgentProfileStoreTransition(
                    state = state.copy(activeOperation = null),
                    effects = listOf(AgentProfileStoreEffect.CloseDeletePanel),
                )
                // InProgress keeps activeOperation at Delete, so a later DeleteFinished for the
                // same operation is still accepted.
                AgentDeleteSubmission.InProgress -> AgentProfileStoreTransition(state)
                AgentDeleteSubmission.Success -> AgentProfileStoreTransition(
                    state = state.copy(activeOperation = null),
                    effects = listOf(
                        AgentProfileStoreEffect.CloseDeletePanel,
                        AgentProfileStoreEffect.Deleted(AgentFeedbackKind.Success, "成功删除 Agent"),
                    ),
                )
                is AgentDeleteSubmission.Failure -> feedback(
                    state.copy(activeOperation = null),
                    AgentFeedbackKind.Error,
                    agentProfileDeleteFailureMessage(),
                )
            }
        }
        is AgentProfileStoreAction.DangerousOperationFinished -> {
            if (state.activeOperation != AgentProfileOperation.Dangerous) {
                AgentProfileStoreTransition(state)
            } else if (action.errorMessage != null) {
                // The incoming errorMessage only marks failure. The text shown comes from the
                // operation's mutation.
                feedback(
                    state.copy(activeOperation = null),
                    AgentFeedbackKind.Error,
                    agentProfileConfirmFailureMessage(action.operation.mutation),
                )
            } else {
                // The when covers both operation subtypes, so a new subtype would not compile
                // until a message is added here.
                val message = when (action.operation) {
                    is AgentProfileDangerousOperation.Disconnect -> "已断开连接"
                    is AgentProfileDangerousOperation.Reset -> "已恢复初始设置"
                }
                // Both operations set refreshing to true and request Load, and they pass the
                // operation to the DangerousOperationCompleted effect.
                AgentProfileStoreTransition(
                    state = state.copy(activeOperation = null, refreshing = true),
                    effects = listOf(
                        AgentProfileStoreEffect.DangerousOperationCompleted(action.operation),
                        AgentProfileStoreEffect.ShowFeedback(AgentFeedbackKind.Success, message),
                    ),
                    commands = listOf(AgentProfileStoreCommand.Load),
                )
            }
        }
        is AgentProfileStoreAction.ModelAccessLoaded -> AgentProfileStoreTransition(
            state = state,
            effects = listOf(AgentProfileStoreEffect.OpenUpgradeDialog(action.request)),
        )
        is AgentProfileStoreAction.ReconnectChecked -> {
            if (state.activeOperation != AgentProfileOperation.ReconnectCheck) {
                AgentProfileStoreTransition(state)
            } else if (action.errorMessage != null || action.profile == null) {
                // A missing profile is treated the same as an error message.
                feedback(
                    state.copy(activeOperation = null),
                    AgentFeedbackKind.Error,
                    agentProfileReconnectStatusCheckFailureMessage(),
                )
            } else {
                // Readiness comes from the status of the freshly returned profile. When ready,
                // reconnectCommand is cleared and the panel closes; otherwise the stored command
                // and the panel stay.
                val ready = isAgentSkillsReconnectReady(action.profile.status)
                AgentProfileStoreTransition(
                    state = state.copy(
                        activeOperation = null,
                        profile = action.profile,
                        reconnectCommand = if (ready) null else state.reconnectCommand,
                    ),
                    effects = if (ready) {
                        listOf(
                            AgentProfileStoreEffect.CloseReconnectPanel,
                            AgentProfileStoreEffect.ShowFeedback(AgentFeedbackKind.Success, "已开始重新连接"),
                        )
                    } else {
                        listOf(
                            AgentProfileStoreEffect.ShowFeedback(
                                AgentFeedbackKind.Text,
                                "请在 Agent 所在电脑完成命令执行后再试",
                            ),
                        )
                    },
                )
            }
        }
    }

    /**
     * Shared by CacheLoaded and Loaded. silent hides model-list errors, and commands both passes
     * through and sets refreshing whenever it is not empty.
     */
    private fun reduceLoaded(
        state: AgentProfileStoreState,
        data: AgentProfileLoadData,
        profileFresh: Boolean,
        silent: Boolean,
        commands: List<AgentProfileStoreCommand> = emptyList(),
    ): AgentProfileStoreTransition {
        val effects = mutableListOf<AgentProfileStoreEffect>()
        // Loaded is silent only when a profile was already present, so a model-list error is shown
        // on the first network load but not on later reloads.
        if (!silent && data.modelError != null) {
            effects += AgentProfileStoreEffect.ShowFeedback(
                AgentFeedbackKind.Error,
                data.modelError.message ?: "模型列表加载失败",
            )
        }
        // Unlike reduceQuerySnapshot, deletion here is reported regardless of freshness, including
        // from cached data.
        if (data.becameDeleted) {
            effects += AgentProfileStoreEffect.Deleted(AgentFeedbackKind.Text, "Agent 已删除")
        }
        // Replaces currentUserId along with the profile, so later snapshot and recovery policy
        // checks use this user.
        return AgentProfileStoreTransition(
            state = state.copy(
                loading = false,
                refreshing = commands.isNotEmpty(),
                profileFresh = profileFresh,
                errorMessage = null,
                loadError = null,
                profile = data.profile,
                currentUserId = data.currentUserId,
                modelConfig = when {
                    // Priority order: new config first. A model error keeps the old config. Then
                    // the policy can clear it. For example, a null config, no error and
                    // canSelectModel false give null.
                    data.modelConfig != null -> data.modelConfig
                    // Keeping the previous config on error avoids blanking the model picker
                    // because of a failed model-list request.
                    data.modelError != null -> state.modelConfig
                    !data.profile.policyFor(data.currentUserId).canSelectModel -> null
                    else -> state.modelConfig
                },
                modelLoading = false,
            ),
            effects = effects,
            commands = commands,
        )
    }

    /**
     * Recovery refreshes never touch loading, refreshing or the error fields. Skipped and Failure
     * leave the state exactly as it was.
     */
    private fun reduceRecovery(
        state: AgentProfileStoreState,
        refresh: AgentProfileRecoveryRefresh,
    ): AgentProfileStoreTransition = when (refresh) {
        AgentProfileRecoveryRefresh.Skipped,
        is AgentProfileRecoveryRefresh.Failure -> AgentProfileStoreTransition(state)
        is AgentProfileRecoveryRefresh.Updated -> AgentProfileStoreTransition(
            state = state.copy(
                profileFresh = true,
                profile = refresh.profile,
                modelConfig = when {
                    // Applies the same policy rule as a snapshot, checked against the
                    // currentUserId stored in state.
                    refresh.profile.policyFor(state.currentUserId).canSelectModel -> state.modelConfig
                    else -> null
                },
            ),
            effects = if (refresh.becameDeleted) {
                // A recovery update is always treated as fresh, so deletion is reported whenever
                // becameDeleted is set.
                listOf(AgentProfileStoreEffect.Deleted(AgentFeedbackKind.Text, "Agent 已删除"))
            } else {
                emptyList()
            },
        )
    }

    /**
     * Wraps a state with a single ShowFeedback effect and no commands. Callers clear
     * activeOperation themselves before passing the state in.
     */
    private fun feedback(
        state: AgentProfileStoreState,
        kind: AgentFeedbackKind,
        message: String,
    ): AgentProfileStoreTransition = AgentProfileStoreTransition(
        state = state,
        effects = listOf(AgentProfileStoreEffect.ShowFeedback(kind, message)),
    )
}
