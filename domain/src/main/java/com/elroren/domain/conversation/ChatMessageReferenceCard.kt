package com.elroren.domain.conversation

/**
 * Reference card metadata.
 */
data class ChatMessageReferenceCard(
    val sourcePluginName: String? = null,
    val kind: String? = null,
    val title: String? = null,
    val resourceUri: String? = null,
    val content: String? = null,
    val locator: String? = null,
    val metadata: String? = null
)
