/*
 * Pairs a tool presentation with its web references, empty by default.
 */
package com.elroren.feature.chat

data class ChatExecutionFormalToolDetail(
    val presentation: ChatExecutionToolPresentation,
    val webReferences: List<ChatExecutionWebReferenceDescriptor> = emptyList(),
)
