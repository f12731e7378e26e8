package com.elroren.launcher

import com.elroren.domain.plugin.AgentPluginRepository
import com.elroren.feature.chat.ChatHeaderPanelEntry

class RepositoryAgentPanelRegistryProvider(
    private val repository: AgentPluginRepository,
) : AgentPanelRegistryProvider {
    override suspend fun loadCached(
        context: AgentPanelRegistryContext,
    ): List<ChatHeaderPanelEntry> {
        // Resolves to the two-argument function, not this override, because the repository is
        // passed explicitly.
        val result = loadCached(context, repository)
        return result.toPanelEntries(context.targetType)
    }

    override suspend fun refresh(context: AgentPanelRegistryContext): List<ChatHeaderPanelEntry> {
        val result = refresh(context, repository)
        return result.toPanelEntries(context.targetType)
    }
}
