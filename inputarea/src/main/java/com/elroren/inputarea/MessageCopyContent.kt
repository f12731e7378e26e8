/*
 * Pairs the structured chat content built for copying with its plain-text form.
 */
package com.elroren.inputarea

data class MessageCopyContent(
    val chatContent: List<ChatContentTypes>,
    val plainText: String,
)
