/*
 * Loads chat header panel entries from an agent plugin repository: both paths hand the repository
 * to the context's own load or refresh call and convert the result using the context's target
 * type.
 */
package com.elroren.launcher

import com.elroren.domain.plugin.AgentPluginRepository
import com.elroren.feature.chat.ChatHeaderPanelEntry

class RepositoryAgentPanelRegistryProvider(
    private val repository: AgentPluginRepository,
) : AgentPanelRegistryProvider {
    override suspend fun loadCached(
        context: AgentPanelRegistryContext,
    ): List<ChatHeaderPanelEntry> {
        // Resolves to the context's extension, not this override, because the repository is
        // passed explicitly.
        val result = context.loadCached(repository)
        return result.toPanelEntries(context.targetType)
    }

    /**
     * Same path as loadCached, but through the context's refresh call.
     */
    override suspend fun refresh(context: AgentPanelRegistryContext): List<ChatHeaderPanelEntry> {
        val result = context.refresh(repository)
        return result.toPanelEntries(context.targetType)
    }
}
