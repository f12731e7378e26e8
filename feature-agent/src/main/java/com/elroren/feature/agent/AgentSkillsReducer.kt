/*
 * Turns each user intent into a transition made of the next state, the commands to run and any
 * one-off effects, without doing any work itself. An intent is either ignored, returning the state
 * unchanged, or it sets in-progress flags and emits one command. Results of those commands arrive
 * as actions and are handed to AgentSkillsStoreActionReducer, which also applies accepted query
 * snapshots. Permission and reconnect-mode checks read config.context copied with
 * state.currentStatus, so the latest status decides them rather than the status held in config.
 */
package com.elroren.feature.agent

import com.elroren.domain.skill.AgentSkillSource

internal object AgentSkillsReducer {

    fun reduceIntent(
        config: AgentSkillsStoreConfig,
        state: AgentSkillsStoreState,
        intent: AgentSkillsIntent,
    ): AgentSkillsTransition = when (intent) {
        // Only the paging of the active agent kind is reset: third-party agents clear synced and
        // unsynced paging, other agents clear managed paging, and the other kind's paging is kept
        // as it was.
        AgentSkillsIntent.Load -> AgentSkillsTransition(
            state = state.copy(
                loading = true,
                errorText = null,
                managedPaging = if (config.context.isThirdPartyAgent) state.managedPaging else AgentSkillPagingState(),
                syncedPaging = if (config.context.isThirdPartyAgent) AgentSkillPagingState() else state.syncedPaging,
                unsyncedPaging = if (config.context.isThirdPartyAgent) AgentSkillPagingState() else state.unsyncedPaging,
            ),
            commands = listOf(AgentSkillsCommand.Load),
        )

        is AgentSkillsIntent.QuerySnapshot -> when {
            // A snapshot is dropped while any write, sync, reconnect or load-more is in flight, so
            // query data cannot overwrite optimistic state or a page that is being appended.
            state.managedActionPending ||
                state.syncingSkillIds.isNotEmpty() ||
                state.reconnectBusy ||
                state.managedPaging.loadingMore ||
                state.syncedPaging.loadingMore ||
                state.unsyncedPaging.loadingMore -> AgentSkillsTransition(state)
            else -> {
                // A fresh snapshot is applied whole; otherwise onlyMissingQueryContent trims it
                // against the current state, and a null result means nothing is applied.
                val loadData = if (intent.isFresh) {
                    intent.data
                } else {
                    intent.data.onlyMissingQueryContent(config, state)
                }
                if (loadData == null) {
                    AgentSkillsTransition(state)
                } else {
                    // An accepted snapshot goes through the same Loaded action as a load result,
                    // with both trailing arguments null.
                    AgentSkillsStoreActionReducer.reduce(
                        config = config,
                        state = state,
                        action = AgentSkillsAction.Loaded(loadData, null, null),
                    )
                }
            }
        }

        AgentSkillsIntent.LoadMoreManaged -> {
            val paging = state.managedPaging
            // Managed paging applies only to agents that are not third-party; the paging is marked
            // as loading more before the command goes out, and a null cursor is sent as an empty
            // string.
            if (!config.context.isThirdPartyAgent && paging.canLoadMore) {
                AgentSkillsTransition(
                    state = state.copy(managedPaging = paging.beginLoadMore()),
                    commands = listOf(AgentSkillsCommand.LoadMoreManaged(paging.nextCursor.orEmpty())),
                )
            } else {
                AgentSkillsTransition(state)
            }
        }

        is AgentSkillsIntent.LoadMoreThirdParty -> {
            // The paging slot is chosen by the requested status, and withPaging writes the updated
            // paging back to that same slot.
            val paging = state.paging(intent.status)
            if (config.context.isThirdPartyAgent && paging.canLoadMore) {
                AgentSkillsTransition(
                    state = state.withPaging(intent.status, paging.beginLoadMore()),
                    commands = listOf(
                        AgentSkillsCommand.LoadMoreThirdParty(
                            status = intent.status,
                            cursor = paging.nextCursor.orEmpty(),
                        )
                    ),
                )
            } else {
                AgentSkillsTransition(state)
            }
        }

        is AgentSkillsIntent.Refresh -> {
            // A refresh is ignored while a load or a reconnect is running; otherwise it marks
            // loading and passes showSuccess on to the status refresh.
            if (state.loading || state.reconnectBusy) {
                AgentSkillsTransition(state)
            } else {
                AgentSkillsTransition(
                    state = state.copy(
                        loading = true,
                        errorText = null,
                    ),
                    commands = listOf(AgentSkillsCommand.RefreshStatus(showSuccess = intent.showSuccess)),
                )
            }
        }

        AgentSkillsIntent.Reconnect -> {
            // The reconnect mode is taken from the context with the current status, so it follows
            // the latest status rather than the one in config.
            val updatedContext = config.context.copy(status = state.currentStatus)
            when {
                state.reconnectBusy -> AgentSkillsTransition(state)
                else -> when (val mode = updatedContext.reconnectMode) {
                    // None leaves the state unchanged and emits nothing.
                    AgentSkillsReconnectMode.None -> AgentSkillsTransition(state)
                    AgentSkillsReconnectMode.Cloud -> AgentSkillsTransition(
                        state = state.copy(reconnecting = true),
                        commands = listOf(AgentSkillsCommand.Reconnect(mode)),
                    )
                    // The previous command is cleared and marked as loading, and the panel is
                    // opened at once while the command is still being fetched.
                    AgentSkillsReconnectMode.LocalCommand -> AgentSkillsTransition(
                        state = state.copy(
                            reconnectCommand = null,
                            reconnectCommandLoading = true,
                        ),
                        commands = listOf(AgentSkillsCommand.Reconnect(mode)),
                        effects = listOf(AgentSkillsEffect.OpenReconnectPanel),
                    )
                }
            }
        }

        // The check sets reconnectChecking and is skipped only while a reconnect is busy.
        AgentSkillsIntent.CheckReconnect -> when {
            state.reconnectBusy -> AgentSkillsTransition(state)
            else -> AgentSkillsTransition(
                state = state.copy(
                    reconnectChecking = true,
                ),
                commands = listOf(AgentSkillsCommand.CheckReconnect),
            )
        }

        // Clearing the command has no guard and applies in every state.
        AgentSkillsIntent.ClearReconnectCommand -> AgentSkillsTransition(
            state = state.copy(
                reconnectCommand = null,
            )
        )

        is AgentSkillsIntent.OpenConversation -> {
            val updatedContext = config.context.copy(status = state.currentStatus)
            when {
                // Only one conversation can be opening at a time, and the user needs either edit
                // or sync permission.
                state.openingSkillId != null ||
                    (!updatedContext.canEditStandardSkills && !updatedContext.canSyncThirdPartySkills) -> AgentSkillsTransition(state)
                else -> AgentSkillsTransition(
                    state = state.copy(openingSkillId = intent.actionId),
                    commands = listOf(
                        AgentSkillsCommand.ResolveSession(
                            AgentSkillConversationRequest(
                                intent.actionId,
                                intent.draft,
                                intent.closeSelection,
                            )
                        )
                    ),
                )
            }
        }

        is AgentSkillsIntent.SetEnabled -> {
            val updatedContext = config.context.copy(status = state.currentStatus)
            // First-party and agent-linked skills cannot be toggled, and only one managed action
            // may be pending at once.
            if (!updatedContext.canEditStandardSkills ||
                state.managedActionPending ||
                intent.skill.firstParty ||
                intent.skill.linkedFromAgent
            ) {
                AgentSkillsTransition(state)
            } else {
                // A skill missing from enabledMap counts as disabled; the map is updated before
                // the command runs, and the command carries the value from before the change.
                val previous = state.enabledMap[intent.skill.id] == true
                AgentSkillsTransition(
                    state = state.copy(
                        enabledMap = state.enabledMap + (intent.skill.id to intent.checked),
                        togglingSkillId = intent.skill.id,
                    ),
                    commands = listOf(
                        AgentSkillsCommand.SetEnabled(
                            skill = intent.skill,
                            checked = intent.checked,
                            previous = previous,
                            continuation = intent.continuation,
                        )
                    ),
                )
            }
        }

        is AgentSkillsIntent.Sync -> {
            val updatedContext = config.context.copy(status = state.currentStatus)
            // Blank ids are dropped and duplicates removed in order, so ["a", " ", "a", "b"]
            // becomes ["a", "b"]; an empty result blocks the sync.
            val normalizedSkillIds = intent.skillIds.filter(String::isNotBlank).distinct()
            when {
                // A sync is refused during a load or while another sync holds ids in
                // syncingSkillIds.
                !updatedContext.canSyncThirdPartySkills ||
                    state.loading ||
                    state.syncingSkillIds.isNotEmpty() ||
                    normalizedSkillIds.isEmpty() -> AgentSkillsTransition(state)
                else -> AgentSkillsTransition(
                    state = state.copy(syncingSkillIds = normalizedSkillIds.toSet()),
                    commands = listOf(AgentSkillsCommand.Sync(normalizedSkillIds)),
                )
            }
        }

        is AgentSkillsIntent.RunOperation -> {
            val updatedContext = config.context.copy(status = state.currentStatus)
            // Only Delete and Upgrade are allowed, on skills that are neither first-party nor
            // agent-linked; a listed Created skill cannot be deleted but can be upgraded, while an
            // unlisted Created skill can be deleted.
            val allowed = (updatedContext.canEditStandardSkills || updatedContext.canSyncThirdPartySkills) &&
                !state.managedActionPending &&
                intent.operation in setOf(AgentSkillOperation.Delete, AgentSkillOperation.Upgrade) &&
                !intent.skill.firstParty &&
                !intent.skill.linkedFromAgent &&
                !(intent.operation == AgentSkillOperation.Delete &&
                    intent.skill.source == AgentSkillSource.Created &&
                    intent.skill.listed)
            if (!allowed) {
                AgentSkillsTransition(state)
            } else {
                // operatingSkillId marks which skill the operation runs on until a result action
                // arrives.
                AgentSkillsTransition(
                    state = state.copy(operatingSkillId = intent.skill.id),
                    commands = listOf(
                        AgentSkillsCommand.RunOperation(
                            skill = intent.skill,
                            operation = intent.operation,
                        )
                    ),
                )
            }
        }
    }

    /**
     * Every action is delegated unchanged to AgentSkillsStoreActionReducer.
     */
    fun reduceAction(
        config: AgentSkillsStoreConfig,
        state: AgentSkillsStoreState,
        action: AgentSkillsAction,
    ): AgentSkillsTransition = AgentSkillsStoreActionReducer.reduce(config, state, action)
}
