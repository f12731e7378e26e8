package com.elroren.feature.chat

/**
 * Ordinal and compareTo follow this declaration order, so reordering changes comparisons.
 */
enum class ChatVideoProjectMediaStatus {
    Queued,
    Processing,
    Succeeded,
    Failed,
}

/** The text a media card shows while its item is not ready yet. */
val ChatVideoProjectMediaStatus.pendingLabel: String
    get() = when (this) {
        ChatVideoProjectMediaStatus.Queued -> "排队中"
        ChatVideoProjectMediaStatus.Processing -> "生成中"
        ChatVideoProjectMediaStatus.Succeeded, ChatVideoProjectMediaStatus.Failed -> ""
    }
