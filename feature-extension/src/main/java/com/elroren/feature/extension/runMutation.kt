/*
 * Runs an agent extension bind, removal or uninstall as a tracked action, then brings the screen
 * state up to date. On failure it clears only the mutation key and emits error feedback. On
 * success it either edits the bound list and candidates in place under a new request generation,
 * or keeps the generation and reloads. It then closes the panels, emits feedback, notifies plugin
 * listeners and refreshes the bound-extensions query.
 */
package com.elroren.feature.extension

import com.elroren.domain.extension.ExtensionKind
import com.elroren.domain.extension.ExtensionSummary

internal suspend fun AgentExtensionStore.runMutation(
    item: ExtensionSummary,
    isUninstall: Boolean,
    isBind: Boolean,
) {
    // The action descriptor depends only on isBind, so an uninstall is tracked as a removal; the
    // item id serves as the operation id.
    executeAction(
        descriptor = if (isBind) AgentExtensionStore.AddAgentExtensionAction else AgentExtensionStore.RemoveAgentExtensionAction,
        operationId = item.id,
    ) {
        applyMutation(
            item = item,
            isUninstall = isUninstall,
            isBind = isBind,
        )
    }.onFailure { throwable ->
        transition("mutation_failed") { copy(mutationKey = null) }
        effectChannel.trySend(
            AgentExtensionEffect.Feedback(
                isError = true,
                message = throwable.message ?: "Agent 扩展操作失败",
            ),
        )
        // On failure only the mutation key is cleared; the lists and the add panel stay as they were.
        return
    }

    // Removals and plugin binds on a loaded list are applied in place; other binds reload the bound list.
    val appliesLocally = !isBind || (kind == ExtensionKind.Plugin && mutableState.value.content is AgentExtensionContent.Loaded)
    // When the change is applied locally, the pending load is cancelled and the generation
    // advanced before the list is edited below. For example, a removal or a plugin bind on a
    // loaded list takes this path, while an MCP bind keeps the current generation and reloads
    // instead.
    val generation =
        if (appliesLocally) {
            loadJob?.cancel()
            loadJob = null
            nextGeneration(mutableState.value.requestGeneration)
        } else {
            mutableState.value.requestGeneration
        }
    // Set only when the loaded list is edited in place, then pushed to the query cache after the
    // transition.
    var boundItems: List<ExtensionSummary>? = null
    transition("mutation_succeeded", generation) {
        val state = this
        val loaded = state.content as? AgentExtensionContent.Loaded
        val nextContent =
            if (appliesLocally && loaded != null) {
                loaded.copy(
                    items =
                        loaded.items.withAgentBinding(
                            kind = kind,
                            item = item,
                            bound = isBind,
                        ),
                ).also { boundItems = it.items }
            } else {
                state.content
            }
        // Candidates are patched on every success, whether or not the change was applied locally;
        // candidates that are not loaded are left as they are.
        val candidatesLoaded = state.candidates as? AgentExtensionContent.Loaded
        val nextCandidates =
            candidatesLoaded?.copy(
                items =
                    candidatesLoaded.items.map { candidate ->
                        if (candidate.matchesAgentBinding(kind, item)) {
                            candidate.withAgentBindingState(
                                kind = kind,
                                item = item,
                                bound = isBind,
                            )
                        } else {
                            candidate
                        }
                    },
            ) ?: state.candidates

        state.copy(
            content = nextContent,
            candidates = nextCandidates,
            mutationKey = null,
            removalConfirmationVisible = false,
            addPanelVisible = false,
            requestGeneration = generation,
        )
    }
    effectChannel.trySend(
        AgentExtensionEffect.Feedback(
            isError = false,
            message =
                if (isBind) {
                    "添加成功"
                } else if (isUninstall) {
                    "已删除"
                } else {
                    "已移除"
                },
        ),
    )
    // Listeners receive a plugin id only when the item yields one for this kind.
    if (isBind) {
        item.sessionPanelNoticePluginId(kind)?.let(onPluginAdded)
        // Binds that were not applied locally reload after the transition, which kept the old
        // generation.
        if (!appliesLocally) {
            loadBoundExtensions()
        }
    } else {
        item.sessionPanelNoticePluginId(kind)?.let(onPluginRemoved)
    }
    boundItems?.let { boundExtensionsQuery?.setData(it) }
    if (kind == ExtensionKind.Mcp && mutableState.value.addPanelVisible) {
        loadCandidates()
    }
}
