/*
 * Describes one image or video resource from a chat execution, supplying the id, status, order and
 * source message that ChatExecutionResourceDescriptor requires. Optional links, size, duration and
 * cost default to null, and isAiGenerated defaults to false.
 */
package com.elroren.feature.chat

data class ChatExecutionMediaDescriptor(
    override val id: String,
    val kind: Kind,
    val title: String,
    val description: String,
    val uri: String,
    val url: String? = null,
    val previewUrl: String? = null,
    val alt: String,
    val width: Int? = null,
    val height: Int? = null,
    val durationMillis: Long? = null,
    val creditCost: Long? = null,
    override val status: ChatExecutionResourceStatus,
    override val order: Int,
    override val sourceMessageId: String,
    val isAiGenerated: Boolean = false
) : ChatExecutionResourceDescriptor {
    enum class Kind {
        Image,
        Video
    }
}
