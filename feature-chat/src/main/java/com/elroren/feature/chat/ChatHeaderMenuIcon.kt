/*
 * Picks the vector icon for a chat header menu action from the ChatHeaderIcons set passed in.
 */
package com.elroren.feature.chat

import androidx.compose.ui.graphics.vector.ImageVector

internal fun chatHeaderMenuActionIcon(
    action: ChatHeaderMenuAction,
    icons: ChatHeaderIcons
): ImageVector {
    // This when has no else branch, so a new ChatHeaderMenuAction value will not compile until it
    // is given an icon here.
    return when (action) {
        ChatHeaderMenuAction.ConversationSettings -> icons.settings2
        ChatHeaderMenuAction.NewConversation -> icons.messageCirclePlus
        ChatHeaderMenuAction.ProjectBrief -> icons.projectBrief
        ChatHeaderMenuAction.Search -> icons.search
        ChatHeaderMenuAction.File -> icons.file
        ChatHeaderMenuAction.Schedule -> icons.schedule
        ChatHeaderMenuAction.Email -> icons.email
        ChatHeaderMenuAction.BackgroundTask -> icons.backgroundTask
    }
}
