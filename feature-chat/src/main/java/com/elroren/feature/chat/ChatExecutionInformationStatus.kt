package com.elroren.feature.chat

/**
 * The lifecycle state reported by a ChatExecutionInformationMessage.
 */
internal enum class ChatExecutionInformationStatus {
    Running,
    Completed,
    Failed,
}
