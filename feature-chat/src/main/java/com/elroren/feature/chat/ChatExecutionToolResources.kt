/*
 * Groups artifact, media and web-reference descriptors, and each list defaults to empty.
 */
package com.elroren.feature.chat

data class ChatExecutionToolResources(
    val artifacts: List<ChatExecutionArtifactDescriptor> = emptyList(),
    val media: List<ChatExecutionMediaDescriptor> = emptyList(),
    val webReferences: List<ChatExecutionWebReferenceDescriptor> = emptyList(),
)
