/*
 * Two kinds of mention target, distinguishing agents from users.
 */
package com.elroren.domain.conversation

enum class ChatMentionType {
    Agent,
    User,
}
