package com.elroren.feature.extension

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.elroren.ui.components.agent.ProjectAgentOption

/**
 * 插件列表面板内容区域，根据当前状态渲染 Profile 选择和内容区域
 */
@Composable
internal fun PluginSelectionPanelContent(
    isProjectConversation: Boolean,
    projectAgents: List<ProjectAgentOption>,
    activeAgentId: String,
    selectedProjectAgentId: MutableState<String>,
    agentState: PluginSelectionAgentState,
    icons: ExtensionStoreIcons
) {
    PluginSelectionBody(
        isProjectConversation = isProjectConversation,
        projectAgents = projectAgents,
        activeAgentId = activeAgentId,
        onAgentSelected = remember(selectedProjectAgentId) {
            { agentId: String -> selectedProjectAgentId.value = agentId }
        }
    ) {
        // 内容区域：根据 agent 状态渲染加载中或空状态
        when (agentState) {
            // Any state other than Loading shows the empty view.
            PluginSelectionAgentState.Loading -> PluginSelectionLoading()
            else -> PluginSelectionEmpty(icons = icons)
        }
    }
}
