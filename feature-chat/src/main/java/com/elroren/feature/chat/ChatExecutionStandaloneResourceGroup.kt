/*
 * Bundles artifact and media descriptor lists under an id and source message.
 */
package com.elroren.feature.chat

data class ChatExecutionStandaloneResourceGroup(
    val id: String,
    val sourceMessageId: String,
    val artifacts: List<ChatExecutionArtifactDescriptor>,
    val media: List<ChatExecutionMediaDescriptor>,
)
