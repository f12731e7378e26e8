/*
 * Describes an input query action that by default clears neither the input nor the attachment.
 */
package com.elroren.feature.chat

data class ChatA2uiInputQueryAction(
    val isClearInput: Boolean = false,
    val isClearAttachment: Boolean = false,
    val content: String = "",
)
