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
