/*
 * Names the four runtime phases a chat can be in; ChatRuntimeState treats every phase except Idle
 * as active.
 */
package com.elroren.domain.conversation

enum class ChatRuntimeStatus {
    Idle,
    WaitingForReply,
    Streaming,
    Synchronizing,
}
