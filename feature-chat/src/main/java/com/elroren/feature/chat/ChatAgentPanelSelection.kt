/*
 * Pairs a panel entry with its scope and source; context and payload default to null.
 */
package com.elroren.feature.chat

data class ChatAgentPanelSelection(
    val entry: ChatHeaderPanelEntry,
    val conversationScope: String,
    val source: ChatAgentPanelEntrySource,
    val openContext: ChatAgentPanelOpenContext? = null,
    val activationPayload: SimpleJsonValue? = null,
)
