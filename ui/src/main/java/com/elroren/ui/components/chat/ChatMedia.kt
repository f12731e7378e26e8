package com.elroren.ui.components.chat

/**
 * Fields after alt default to null, so callers pass only what applies.
 */
data class ChatMedia(
    val id: String,
    val kind: ChatMediaKind,
    val title: String,
    val alt: String,
    val description: String? = null,
    val creditCost: Int? = null,
    val duration: String? = null,
    val width: Int? = null,
    val height: Int? = null,
)
