/*
 * Describes an artifact produced in a chat execution, sharing its id, status, order and source
 * message fields with other resource descriptors.
 */
package com.elroren.feature.chat

/**
 * When omitted, target defaults to File, and url, previewUrl and routeName default to null.
 */
data class ChatExecutionArtifactDescriptor(
    override val id: String,
    val kind: String,
    val title: String,
    val description: String,
    val uri: String,
    val url: String? = null,
    val previewUrl: String? = null,
    override val status: ChatExecutionResourceStatus,
    override val order: Int,
    override val sourceMessageId: String,
    val target: ChatExecutionArtifactTarget = ChatExecutionArtifactTarget.File,
    val routeName: String? = null,
) : ChatExecutionResourceDescriptor
