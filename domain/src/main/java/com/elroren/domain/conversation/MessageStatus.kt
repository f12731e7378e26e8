/*
 * Delivery states of a message: local sending, sending, streaming, sent or failed.
 */
package com.elroren.domain.conversation

enum class MessageStatus {
    LocalSending,
    Sending,
    Streaming,
    Sent,
    Failed,
}
