/*
 * Bundles the vector icons a chat header draws into one immutable value, so screens can take a
 * single parameter instead of one per icon.
 */
package com.elroren.feature.chat

import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Every field is required except messageCircle, which falls back to whatever was passed as list
 * when the caller omits it.
 */
data class ChatHeaderIcons(
    val menu: ImageVector,
    val chevronLeft: ImageVector,
    val chevronRight: ImageVector,
    val messageCirclePlus: ImageVector,
    val userPlus: ImageVector,
    val users: ImageVector,
    val bot: ImageVector,
    val settings2: ImageVector,
    val plus: ImageVector,
    val close: ImageVector,
    val list: ImageVector,
    val projectBrief: ImageVector,
    val search: ImageVector,
    val file: ImageVector,
    val schedule: ImageVector,
    val email: ImageVector,
    val backgroundTask: ImageVector,
    val panel: ImageVector,
    val more: ImageVector,
    val cloud: ImageVector,
    val monitor: ImageVector,
    val check: ImageVector,
    val messageCircle: ImageVector = list,
)
