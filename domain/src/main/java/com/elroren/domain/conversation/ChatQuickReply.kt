/*
 * Describes a quick reply by name, with optional preview and animated image URLs.
 */
package com.elroren.domain.conversation

data class ChatQuickReply(
    val name: String,
    val previewImageUrl: String? = null,
    val animatedImageUrl: String? = null,
)
