/*
 * Pairs a display duration label with a cover URL for a project file.
 */
package com.elroren.feature.chat

data class ChatVideoProjectFileMetadata(
    val durationLabel: String,
    val coverUrl: String,
)
