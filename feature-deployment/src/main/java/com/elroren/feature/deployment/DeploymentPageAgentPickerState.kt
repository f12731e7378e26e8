package com.elroren.feature.deployment

/**
 * Page agent picker UI state.
 *
 * 页面 Agent 选择器 UI 状态。
 */
internal data class DeploymentPageAgentPickerState(
    val content: DeploymentPageAgentPickerContent = DeploymentPageAgentPickerContent.Loading,
    val selectedAgentId: String = "",
    val submitting: Boolean = false,
    val installingPlugin: Boolean = false,
    val loadingMore: Boolean = false,
    val hasMore: Boolean = false,
    val nextCursor: String? = null,
)

/**
 * Sets each loaded agent's plugin status from statuses; an agent the map leaves out keeps its own.
 */
internal fun DeploymentPageAgentPickerState.withPluginStatuses(
    statuses: Map<String, com.elroren.domain.deployment.DeploymentAgentPluginStatus>,
): DeploymentPageAgentPickerState {
    val loaded = content as? DeploymentPageAgentPickerContent.Loaded ?: return this
    return copy(
        content = DeploymentPageAgentPickerContent.Loaded(
            loaded.agents.map { agent -> statuses[agent.id]?.let { agent.copy(pluginStatus = it) } ?: agent },
        ),
    )
}
