package com.elroren.launcher

import com.elroren.feature.chat.ChatHeaderPanelEntry

public interface AgentPanelRegistryProvider {

    /**
     * Nullable, unlike refresh, so "nothing cached" differs from an empty list.
     */
    public suspend fun loadCached(context: AgentPanelRegistryContext): List<ChatHeaderPanelEntry>?

    public suspend fun refresh(context: AgentPanelRegistryContext): List<ChatHeaderPanelEntry>
}
