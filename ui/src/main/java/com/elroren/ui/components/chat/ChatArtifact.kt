/*
 * Immutable artifact value: fields must be supplied, while body and previews default to empty
 * lists.
 */
package com.elroren.ui.components.chat

data class ChatArtifact(
    val id: String,
    val kind: ChatArtifactKind,
    val title: String,
    val description: String,
    val fields: List<ChatArtifactField>,
    val body: List<String> = emptyList(),
    val previews: List<ChatArtifactPreview> = emptyList(),
)
