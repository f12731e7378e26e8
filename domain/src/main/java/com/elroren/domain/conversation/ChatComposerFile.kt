package com.elroren.domain.conversation

/**
 * uri and url are both optional, so a file may carry neither.
 */
data class ChatComposerFile(
    val name: String,
    val uri: String? = null,
    val url: String? = null,
    val thumbUrl: String? = null,
    val isReference: Boolean = false
)
