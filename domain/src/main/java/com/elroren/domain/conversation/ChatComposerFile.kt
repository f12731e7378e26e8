package com.elroren.domain.conversation

/**
 * fileUri and fileUrl are both optional, so a file may carry neither.
 */
data class ChatComposerFile(
    val fileName: String,
    val fileUri: String? = null,
    val fileUrl: String? = null,
    val thumbUrl: String? = null,
    val isReference: Boolean = false
)
