/*
 * Who authored a message: the user, the assistant or the system.
 */
package com.elroren.domain.conversation

enum class MessageSender {
    User,
    Assistant,
    System,
}
