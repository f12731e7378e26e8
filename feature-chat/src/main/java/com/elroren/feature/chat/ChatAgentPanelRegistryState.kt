/*
 * Holds the panel registry's load status, its agent id and its error key.
 */
package com.elroren.feature.chat

data class ChatAgentPanelRegistryState(
    val status: ChatAgentPanelRegistryStatus = ChatAgentPanelRegistryStatus.Idle,
    val agentId: String? = null,
    val errorKey: String? = null,
)
