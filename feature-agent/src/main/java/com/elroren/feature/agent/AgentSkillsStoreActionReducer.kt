/*
 * Turns each finished async result for the agent skills screen into a new immutable state plus
 * lists of one-shot UI effects and follow-up commands, without doing any I/O itself. A single
 * reduce call checks the action type and returns an AgentSkillsTransition built by copying the
 * incoming state. Many branches end by emitting AgentSkillsCommand.Load, and the Loaded branch is
 * where loading and refreshing flags set elsewhere get cleared again. Several branches check that
 * the result still matches the in-flight skill id held in state, so a late result for an earlier
 * request leaves the state untouched.
 */
package com.elroren.feature.agent

import com.elroren.domain.skill.AgentSkill
import com.elroren.domain.skill.AgentSkillSyncStatus

/**
 * Stateless, so every call depends only on its three arguments and the same inputs always produce
 * the same transition.
 */
object AgentSkillsStoreActionReducer {
    /**
     * Every branch returns; state is never mutated, only copied, and effects and commands default
     * to whatever AgentSkillsTransition supplies when they are not passed.
     */
    fun reduce(
        config: AgentSkillsStoreConfig,
        state: AgentSkillsStoreState,
        action: AgentSkillsAction,
    ): AgentSkillsTransition {
        // Fallback text shared by the Loaded and LoadMoreFinished branches when a failure arrives
        // with no message of its own.
        val unknownError = "技能加载失败"
        when (action) {
            is AgentSkillsAction.Loaded -> {
                // Managed replaces the whole managed list rather than appending, and enabledMap is
                // rebuilt only from this page, so toggle states for skills not in it are dropped;
                // associate keeps the last entry when an id repeats.
                val data = action.data
                // An error message counts as failure even when data is present, so a partially
                // filled result with an error is treated exactly like a missing one.
                if (data == null || action.errorMessage != null) {
                    // Once any content has been shown, a later load failure sets errorText and
                    // loadError to null, so the screen keeps its current list instead of switching
                    // to an error view; only a first load surfaces the message or the fallback.
                    val message = if (state.contentReady) null else action.errorMessage ?: unknownError
                    return AgentSkillsTransition(
                        state = state.copy(
                            loading = false,
                            refreshing = false,
                            errorText = message,
                            loadError = if (state.contentReady) null else action.error,
                        ),
                    )
                }
                // Both success shapes clear loading, refreshing and both error fields, so a failed
                // load that follows a good one cannot leave a stale error behind.
                return when (data) {
                    is AgentSkillsLoadData.Managed -> AgentSkillsTransition(
                        state = state.copy(
                            currentStatus = data.status ?: state.currentStatus,
                            skills = emptyList<AgentSkill>().appendDistinctAgentSkills(data.page.skills),
                            enabledMap = data.page.skills.associate { it.id to it.enabled },
                            managedPaging = state.managedPaging.replacePage(
                                hasMore = data.page.hasMore,
                                nextCursor = data.page.nextCursor,
                                requestedCursor = "0".takeIf {
                                    // The managed page is recorded as requested at cursor "0" only
                                    // for a blank projectId or an owner; for example projectId
                                    // "p7" with isOwner false passes null instead.
                                    config.projectId.isBlank() || config.isOwner
                                },
                            ),
                            loading = false,
                            errorText = null,
                            loadError = null,
                            contentReady = true,
                            managedContentReady = true,
                            refreshing = false,
                        ),
                    )

                    is AgentSkillsLoadData.ThirdParty -> {
                        // Either half may be absent; an absent half keeps its previous list,
                        // paging and readiness flag, so a result carrying only synced skills
                        // leaves the unsynced tab as it was.
                        val synced = data.synced
                        val unsynced = data.unsynced
                        // Readiness flags are sticky: they are ORed with the old state, so once
                        // set true by any load they stay true through later results.
                        AgentSkillsTransition(
                            state = state.copy(
                                currentStatus = data.status ?: state.currentStatus,
                                syncedSkills = synced?.let {
                                    // Each present half starts from an empty list, so this is a
                                    // full replacement of that tab, not an append.
                                    emptyList<AgentSkill>().appendDistinctAgentSkills(it.skills)
                                } ?: state.syncedSkills,
                                unsyncedSkills = unsynced?.let {
                                    emptyList<AgentSkill>().appendDistinctAgentSkills(it.skills)
                                } ?: state.unsyncedSkills,
                                syncedPaging = synced?.let {
                                    // A refreshed half resets its paging to cursor "0", matching
                                    // the fact that its list was just replaced from scratch.
                                    state.syncedPaging.replacePage(
                                        hasMore = it.hasMore,
                                        nextCursor = it.nextCursor,
                                        requestedCursor = "0",
                                    )
                                } ?: state.syncedPaging,
                                unsyncedPaging = unsynced?.let {
                                    state.unsyncedPaging.replacePage(
                                        hasMore = it.hasMore,
                                        nextCursor = it.nextCursor,
                                        requestedCursor = "0",
                                    )
                                } ?: state.unsyncedPaging,
                                loading = false,
                                errorText = null,
                                loadError = null,
                                contentReady = state.contentReady || synced != null || unsynced != null,
                                syncedContentReady = state.syncedContentReady || synced != null,
                                unsyncedContentReady = state.unsyncedContentReady || unsynced != null,
                                refreshing = false,
                                thirdPartySkillCount = maxOf(
                                    synced?.allCount ?: state.thirdPartySkillCount,
                                    unsynced?.allCount ?: state.thirdPartySkillCount,
                                ),
                                syncedSkillCount = maxOf(
                                    synced?.syncedCount ?: state.syncedSkillCount,
                                    unsynced?.syncedCount ?: state.syncedSkillCount,
                                ),
                            ),
                            effects = data.errorMessage?.let {
                                // An error message carried inside successful third-party data does
                                // not block the state update; it is only shown as error feedback
                                // alongside the new lists.
                                listOf(
                                    AgentSkillsEffect.ShowFeedback(
                                        AgentFeedbackKind.Error,
                                        it,
                                    ),
                                )
                            }.orEmpty(),
                        )
                    }
                }
            }

            is AgentSkillsAction.LoadMoreFinished -> {
                // A null status marks a load-more on the managed list; any status selects one of
                // the third-party lists.
                val status = action.status
                val errorMessage = action.errorMessage
                if (status == null) {
                    val managedPaging = state.managedPaging
                    val managedPage = action.managedPage
                    // On failure the list is left alone and only the managed paging records the
                    // error, with the shared fallback text when no message came back.
                    return if (errorMessage != null || managedPage == null) {
                        AgentSkillsTransition(
                            state.copy(
                                managedPaging = managedPaging.loadMoreFailed(
                                    errorMessage ?: unknownError,
                                ),
                            ),
                        )
                    } else {
                        // Ids are captured before appending so that enabledMap only gains entries
                        // for skills new to the list; skills already shown keep their current
                        // toggle value. With existing ids {a, b} and a page [b, c, c], only c is
                        // added, taking its enabled flag from the first c.
                        val existingIds = state.skills.map { it.id }.toHashSet()
                        AgentSkillsTransition(
                            state.copy(
                                skills = state.skills.appendDistinctAgentSkills(managedPage.skills),
                                enabledMap = state.enabledMap + managedPage.skills
                                    .filter { it.id !in existingIds }
                                    .distinctBy { it.id }
                                    .associate { it.id to it.enabled },
                                managedPaging = managedPaging.appendPage(
                                    requestedCursor = action.requestedCursor,
                                    hasMore = managedPage.hasMore,
                                    nextCursor = managedPage.nextCursor,
                                ),
                            ),
                        )
                    }
                }
                // The paging for the given status is read once and used for both the failure and
                // success paths.
                val paging = state.paging(status)
                // Failure leaves both third-party lists unchanged and records the error only on
                // the paging for this status.
                return if (errorMessage != null || action.thirdPartyPage == null) {
                    AgentSkillsTransition(
                        state.withPaging(
                            status,
                            paging.loadMoreFailed(errorMessage ?: unknownError),
                        ),
                    )
                } else {
                    val page = action.thirdPartyPage
                    // Only the list matching the status is extended; the other list is copied
                    // through unchanged.
                    val items = if (status == AgentSkillSyncStatus.Synced) {
                        state.syncedSkills
                    } else {
                        state.unsyncedSkills
                    }
                    AgentSkillsTransition(
                        state.copy(
                        syncedSkills = if (status == AgentSkillSyncStatus.Synced) {
                                items.appendDistinctAgentSkills(page.skills)
                            } else {
                                state.syncedSkills
                            },
                            unsyncedSkills = if (status == AgentSkillSyncStatus.Unsynced) {
                                items.appendDistinctAgentSkills(page.skills)
                            } else {
                                state.unsyncedSkills
                            },
                            thirdPartySkillCount = maxOf(
                                state.thirdPartySkillCount,
                                page.allCount,
                            ),
                            syncedSkillCount = maxOf(
                                state.syncedSkillCount,
                                page.syncedCount,
                            ),
                        ).withPaging(
                            status = status,
                            paging = paging.appendPage(
                                requestedCursor = action.requestedCursor,
                                hasMore = page.hasMore,
                                nextCursor = page.nextCursor,
                            ),
                        ),
                    )
                }
            }

            is AgentSkillsAction.StatusRefreshed -> return if (
                action.errorMessage != null || action.status == null
            ) {
                // A failed refresh clears loading but keeps the current status and content, and
                // reports the error message or a fixed fallback.
                AgentSkillsTransition(
                    state.copy(loading = false),
                    effects = listOf(
                        AgentSkillsEffect.ShowFeedback(
                            AgentFeedbackKind.Error,
                            action.errorMessage ?: "刷新失败",
                        ),
                    ),
                )
            } else {
                // A successful refresh stores the new status and then asks for a full Load; a
                // success message is added only when the action requests it.
                AgentSkillsTransition(
                    state = state.copy(currentStatus = action.status),
                    effects = buildList {
                        if (action.showSuccess) {
                            add(
                                AgentSkillsEffect.ShowFeedback(
                                    AgentFeedbackKind.Success,
                                    "刷新完成",
                                ),
                            )
                        }
                    },
                    commands = listOf(AgentSkillsCommand.Load),
                )
            }

            is AgentSkillsAction.Reconnected -> return if (action.errorMessage != null) {
                // A reconnect error clears both the reconnecting and reconnectCommandLoading flags
                // so either spinner stops.
                AgentSkillsTransition(
                    state.copy(
                        reconnecting = false,
                        reconnectCommandLoading = false,
                    ),
                    effects = listOf(
                        AgentSkillsEffect.ShowFeedback(
                            AgentFeedbackKind.Error,
                            action.errorMessage,
                        ),
                    ),
                )
            } else if (action.mode == AgentSkillsReconnectMode.LocalCommand) {
                // In LocalCommand mode the command is stored in state even when unusable, and
                // agentReconnectCommandAvailable decides whether an error is shown.
                val command = action.command
                AgentSkillsTransition(
                    state = state.copy(
                        reconnectCommand = command,
                        reconnectCommandLoading = false,
                    ),
                    effects = if (!agentReconnectCommandAvailable(command)) {
                        listOf(
                            AgentSkillsEffect.ShowFeedback(
                                AgentFeedbackKind.Error,
                                "获取重连命令失败",
                            ),
                        )
                    } else {
                        emptyList()
                    },
                )
            } else {
                // Any other mode counts as a reconnect that was started: the status is updated
                // when one came back, loading is set, and a Load follows.
                AgentSkillsTransition(
                    state = state.copy(
                        currentStatus = action.status ?: state.currentStatus,
                        loading = true,
                        reconnecting = false,
                    ),
                    effects = listOf(
                        AgentSkillsEffect.ShowFeedback(
                            AgentFeedbackKind.Success,
                            "已发起重新连接",
                        ),
                    ),
                    commands = listOf(AgentSkillsCommand.Load),
                )
            }

            is AgentSkillsAction.ReconnectChecked -> return if (
                action.errorMessage != null || action.status == null
            ) {
                // A failed check clears reconnectChecking only; the stored reconnect command stays
                // so the user can retry.
                AgentSkillsTransition(
                    state.copy(reconnectChecking = false),
                    effects = listOf(
                        AgentSkillsEffect.ShowFeedback(
                            AgentFeedbackKind.Error,
                            action.errorMessage ?: "连接状态检查失败",
                        ),
                    ),
                )
            } else if (isAgentSkillsReconnectReady(action.status)) {
                // When isAgentSkillsReconnectReady accepts the status, the stored command is
                // cleared, the panel is closed before the success message, and a Load is issued.
                AgentSkillsTransition(
                    state = state.copy(
                        currentStatus = action.status,
                        loading = true,
                        reconnectCommand = null,
                        reconnectChecking = false,
                    ),
                    effects = listOf(
                        AgentSkillsEffect.CloseReconnectPanel,
                        AgentSkillsEffect.ShowFeedback(
                            AgentFeedbackKind.Success,
                            "已开始重新连接",
                        ),
                    ),
                    commands = listOf(AgentSkillsCommand.Load),
                )
            } else {
                // A status that is not yet ready is still stored, but only a plain hint is shown
                // and no Load is issued.
                AgentSkillsTransition(
                    state = state.copy(
                        currentStatus = action.status,
                        reconnectChecking = false,
                    ),
                    effects = listOf(
                        AgentSkillsEffect.ShowFeedback(
                            AgentFeedbackKind.Text,
                            "请在 Agent 所在电脑完成命令执行后再试",
                        ),
                    ),
                )
            }

            is AgentSkillsAction.SessionResolved -> return if (
                state.openingSkillId != action.request.actionId
            ) {
                // A result whose request actionId no longer matches openingSkillId is stale and
                // returns the state as is, with no effects.
                AgentSkillsTransition(state)
            } else if (action.errorMessage != null || action.sessionId == null) {
                // Failure clears openingSkillId and reports the error; a missing sessionId counts
                // as failure even without a message.
                AgentSkillsTransition(
                    state.copy(openingSkillId = null),
                    effects = listOf(
                        AgentSkillsEffect.ShowFeedback(
                            AgentFeedbackKind.Error,
                            action.errorMessage ?: "Agent 会话加载失败",
                        ),
                    ),
                )
            } else {
                AgentSkillsTransition(
                    state.copy(openingSkillId = null),
                    effects = buildList {
                        // CloseSelection is added before OpenConversation, so the selection closes
                        // first when both are emitted.
                        if (action.request.closeSelection) {
                            add(AgentSkillsEffect.CloseSelection)
                        }
                        add(
                        AgentSkillsEffect.OpenConversation(
                            sessionId = action.sessionId,
                            draft = action.request.draft,
                        ),
                    )
                    },
                )
            }

            is AgentSkillsAction.EnabledFinished -> return if (
                state.togglingSkillId != action.skill.id
            ) {
                // Ignores results for a skill that is no longer the one being toggled, so an older
                // request cannot overwrite a newer toggle.
                AgentSkillsTransition(state)
            } else if (action.errorMessage == null && action.result != null) {
                // Confirmation applies only when enabling; a disable that reports
                // requiresConfirmation takes the plain success path below.
                if (action.checked && action.result.requiresConfirmation) {
                    // The toggle is rolled back to previous until the user confirms, and the
                    // confirmation effect carries skill, checked, previous and result so the
                    // request can be resent.
                    AgentSkillsTransition(
                        state = state.copy(
                            enabledMap = state.enabledMap + (action.skill.id to action.previous),
                            togglingSkillId = null,
                        ),
                        effects = listOf(
                            AgentSkillsEffect.ConfirmActivation(
                                AgentSkillActivationConfirmation(
                                    skill = action.skill,
                                    checked = action.checked,
                                    previous = action.previous,
                                    result = action.result,
                                ),
                            ),
                        ),
                    )
                } else {
                    // On plain success enabledMap is not touched, so the toggle value already in
                    // the map stays; only the busy marker is cleared and a message is shown.
                    AgentSkillsTransition(
                        state.copy(togglingSkillId = null),
                        effects = listOf(
                            AgentSkillsEffect.ShowFeedback(
                                AgentFeedbackKind.Text,
                                if (action.checked) {
                                    "已启用${action.skill.name}"
                                } else {
                                    "已禁用${action.skill.name}"
                                },
                            ),
                        ),
                    )
                }
            } else {
                // Any failure, including a null result with no message, restores the previous
                // toggle value.
                AgentSkillsTransition(
                    state = state.copy(
                        enabledMap = state.enabledMap + (action.skill.id to action.previous),
                        togglingSkillId = null,
                    ),
                    effects = listOf(
                        AgentSkillsEffect.ShowFeedback(
                            AgentFeedbackKind.Error,
                            action.errorMessage ?: "技能状态更新失败",
                        ),
                    ),
                )
            }

            is AgentSkillsAction.SyncFinished -> return if (action.errorMessage != null) {
                // The syncing set is cleared as a whole in both outcomes, not per skill.
                AgentSkillsTransition(
                    state.copy(syncingSkillIds = emptySet()),
                    effects = listOf(
                        AgentSkillsEffect.ShowFeedback(
                            AgentFeedbackKind.Error,
                            action.errorMessage,
                        ),
                    ),
                )
            } else {
                // A successful sync sets loading and refreshing and issues a Load; the feedback
                // effect comes before CloseSyncPanel.
                AgentSkillsTransition(
                    state = state.copy(
                        loading = true,
                        refreshing = true,
                        syncingSkillIds = emptySet(),
                    ),
                    effects = listOf(
                        AgentSkillsEffect.ShowFeedback(
                            AgentFeedbackKind.Text,
                            "同步完成",
                        ),
                        AgentSkillsEffect.CloseSyncPanel,
                    ),
                    commands = listOf(AgentSkillsCommand.Load),
                )
            }

            is AgentSkillsAction.OperationFinished -> return if (
                state.operatingSkillId != action.skill.id
            ) {
                // Same stale-result guard as toggling, keyed on operatingSkillId.
                AgentSkillsTransition(state)
            } else if (action.errorMessage != null) {
                AgentSkillsTransition(
                    state.copy(operatingSkillId = null),
                    effects = listOf(
                        AgentSkillsEffect.ShowFeedback(
                            AgentFeedbackKind.Error,
                            action.errorMessage,
                        ),
                    ),
                )
            } else {
                // Delete names the skill; every other operation uses the fixed upgrade message.
                val message = if (action.operation == AgentSkillOperation.Delete) {
                    "已删除${action.skill.name}"
                } else {
                    "已升级到最新"
                }
                // OperationCompleted is emitted before the feedback, and the following Load
                // refreshes the list; the Loaded branch later clears loading and refreshing.
                AgentSkillsTransition(
                    state = state.copy(
                        loading = true,
                        refreshing = true,
                        operatingSkillId = null,
                    ),
                    effects = listOf(
                        AgentSkillsEffect.OperationCompleted(
                            skillId = action.skill.id,
                            operation = action.operation,
                        ),
                        AgentSkillsEffect.ShowFeedback(
                            AgentFeedbackKind.Text,
                            message,
                        ),
                    ),
                    commands = listOf(AgentSkillsCommand.Load),
                )
            }
        }
    }
}
