/*
 * Immutable preview entry; ChatArtifact.previews holds these and defaults to empty.
 */
package com.elroren.ui.components.chat

data class ChatArtifactPreview(
    val id: String,
    val alt: String,
    val caption: String,
)
