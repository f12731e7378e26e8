/*
 * Holds the assistant avatar's name, image URL, enabled flag and tap handlers.
 */
package com.elroren.feature.chat

internal data class ChatAssistantAvatarPresentation(
    val name: String,
    val avatarUrl: String,
    val enabled: Boolean,
    val onLongPress: () -> Unit,
    val onClick: () -> Unit,
)
