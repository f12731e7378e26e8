/*
 * Enumerates the eleven kinds a chat execution item can be displayed as.
 */
package com.elroren.feature.chat

enum class ChatExecutionDisplayKind {
    File,
    Image,
    Skill,
    Calendar,
    BackgroundTask,
    Email,
    Audio,
    Device,
    Permission,
    Project,
    Memory,
}
