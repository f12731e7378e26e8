/*
 * Lists six color roles, a background and a foreground for each of user, assistant and system
 * avatars.
 */
package com.elroren.feature.chat

enum class MessageNavigatorColorRole {
    UserAvatarBackground,
    UserAvatarForeground,
    AssistantAvatarBackground,
    AssistantAvatarForeground,
    SystemAvatarBackground,
    SystemAvatarForeground,
}
