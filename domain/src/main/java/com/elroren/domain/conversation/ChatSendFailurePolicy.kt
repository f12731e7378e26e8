/*
 * Chooses whether a failed send keeps the message or removes the optimistic one.
 */
package com.elroren.domain.conversation

enum class ChatSendFailurePolicy {
    KeepFailedMessage,
    RemoveOptimisticMessage,
}
