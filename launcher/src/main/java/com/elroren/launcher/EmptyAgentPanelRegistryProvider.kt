/*
 * An agent panel registry provider that never supplies panels: both loading from cache and
 * refreshing return an empty list, whatever context is passed.
 */
package com.elroren.launcher

import com.elroren.feature.chat.ChatHeaderPanelEntry

object EmptyAgentPanelRegistryProvider : AgentPanelRegistryProvider {
    override suspend fun loadCached(context: AgentPanelRegistryContext): List<ChatHeaderPanelEntry> =
        emptyList()

    override suspend fun refresh(context: AgentPanelRegistryContext): List<ChatHeaderPanelEntry> =
        emptyList()
}
