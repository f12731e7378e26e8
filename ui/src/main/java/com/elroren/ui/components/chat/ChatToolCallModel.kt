/*
 * Immutable description of one tool call: its kind, subject, optional texts, fields, web
 * references, media and phase.
 */
package com.elroren.ui.components.chat

/**
 * Only id, kind and subject are required; lists default to empty, phase to Completed and iconKind
 * to null.
 */
data class ChatToolCallModel(
    val id: String,
    val kind: ChatToolCallKind,
    val subject: String,
    val title: String? = null,
    val detail: String? = null,
    val query: String? = null,
    val status: String? = null,
    val fields: List<ChatToolCallField> = emptyList(),
    val references: List<ChatWebReference> = emptyList(),
    val targetUri: String? = null,
    val action: ChatToolCallAction? = null,
    val media: ChatMedia? = null,
    val mediaItems: List<ChatMedia> = emptyList(),
    val phase: ChatToolCallPhase = ChatToolCallPhase.Completed,
    val iconKind: ChatToolCallIconKind? = null,
)
