/*
 * Appends the next page of agents to the picker state, then loads plugin statuses for just that
 * page; the caller passes the load version current at request time so stale results are discarded.
 */
package com.elroren.feature.deployment

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

import com.elroren.domain.deployment.DeploymentAgentPluginStatus
import com.elroren.domain.deployment.DeploymentAgentRepository

internal suspend fun loadMorePageAgents(
    repository: DeploymentAgentRepository,
    cursor: String,
    loadVersion: Int,
    pageAgentPickerVisible: MutableState<Boolean>,
    pageAgentPickerLoadVersion: MutableIntState,
    pageAgentPickerState: MutableState<DeploymentPageAgentPickerState>,
    agentPickerMode: MutableState<DeploymentAgentPickerMode>,
    onShowMessage: (String) -> Unit
) {
    val result = repository.listAgents(cursor)
    // Drop the result if the picker was closed or reloaded in the meantime.
    if (
        !pageAgentPickerVisible.value ||
        loadVersion != pageAgentPickerLoadVersion.intValue
    ) return
    result.onSuccess { page ->
        val currentAgents =
            (pageAgentPickerState.value.content as? DeploymentPageAgentPickerContent.Loaded)?.agents
                ?: emptyList()
        // Set.add returns false for an id already present, so the filter drops repeats; current
        // a,b plus page b,c,c appends only c.
        val seenIds = currentAgents.mapTo(linkedSetOf()) { agent -> agent.id }
        val state = pageAgentPickerState.value
        pageAgentPickerState.value = state.copy(
            content = DeploymentPageAgentPickerContent.Loaded(
                currentAgents + page.agents.filter { agent -> seenIds.add(agent.id) }
            ),
            loadingMore = false,
            hasMore = page.hasMore,
            nextCursor = page.nextCursor,
        )
        // If the status lookup fails, every agent on this page is marked Error.
        val pluginStatuses = repository.loadPluginStatuses(
            page.agents.map { agent -> agent.id },
            agentPickerMode.value.pluginManifestName(),
        ).getOrElse { page.agents.associate { agent -> agent.id to DeploymentAgentPluginStatus.Error } }
        // The staleness check is repeated because the status lookup suspends again.
        if (
            pageAgentPickerVisible.value &&
            loadVersion == pageAgentPickerLoadVersion.intValue
        ) {
            pageAgentPickerState.value = pageAgentPickerState.value.withPluginStatuses(pluginStatuses)
        }
    }.onFailure {
        // Existing agents and cursor stay untouched, so a retry resumes from the same cursor.
        pageAgentPickerState.value = pageAgentPickerState.value.copy(
            loadingMore = false,
        )
        onShowMessage("加载更多 Agent 失败，请稍后重试")
    }
}
