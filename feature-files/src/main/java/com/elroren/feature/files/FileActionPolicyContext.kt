/*
 * Immutable bundle of five boolean flags, a file URL and three FileAction sets; only isClaw,
 * isSessionShare and fileUrl are required, and each set defaults to every FileAction entry.
 */
package com.elroren.feature.files

data class FileActionPolicyContext(
    val isClaw: Boolean,
    val isSessionShare: Boolean,
    val isReplayAttachment: Boolean = false,
    val isShareProduct: Boolean = false,
    val allowAgentChatlogShare: Boolean = true,
    val fileUrl: String,
    val enabledActions: Set<FileAction> = FileAction.entries.toSet(),
    val availableActions: Set<FileAction> = FileAction.entries.toSet(),
    val permittedActions: Set<FileAction> = FileAction.entries.toSet(),
)
