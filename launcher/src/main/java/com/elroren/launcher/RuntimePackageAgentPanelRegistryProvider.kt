/*
 * Adapts the plugin runtime package repository to the agent panel registry, converting runtime
 * catalogs into chat header panel entries. Each call reads the current account generation and
 * passes it into the catalog context.
 */
package com.elroren.launcher

import androidx.compose.runtime.internal.StabilityInferred
import com.elroren.domain.plugin.runtime.PluginRuntimePackageRepository
import com.elroren.feature.chat.ChatHeaderPanelEntry

@StabilityInferred(parameters = 0)
class RuntimePackageAgentPanelRegistryProvider(
    private val repository: PluginRuntimePackageRepository,
    private val accountGenerationProvider: () -> Long
) : AgentPanelRegistryProvider {
    /**
     * A null cache result stays null, distinct from an empty list.
     */
    override suspend fun loadCached(context: AgentPanelRegistryContext): List<ChatHeaderPanelEntry>? {
        return repository.loadCached(
            context.toRuntimeCatalogContext(accountGenerationProvider())
        )?.toRuntimePanelEntries()
    }

    /**
     * A null refresh result becomes an empty list.
     */
    override suspend fun refresh(context: AgentPanelRegistryContext): List<ChatHeaderPanelEntry> {
        return repository.refresh(
            context.toRuntimeCatalogContext(accountGenerationProvider())
        ).orEmpty().toRuntimePanelEntries()
    }
}
