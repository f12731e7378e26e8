package com.elroren.feature.chat

import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Icons for the chat message action entries.
 */
data class ChatMessageActionIcons(
    val copy: ImageVector,
    val quote: ImageVector,
    val share: ImageVector,
    val retry: ImageVector,
    val react: ImageVector,
    val report: ImageVector,
    val selectText: ImageVector,
    val selectForProject: ImageVector,
    val more: ImageVector,
)
