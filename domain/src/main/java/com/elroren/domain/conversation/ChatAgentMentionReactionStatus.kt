/*
 * Defines the three states a mention reaction can hold, in declaration order.
 */
package com.elroren.domain.conversation

enum class ChatAgentMentionReactionStatus {
    Unread,
    Read,
    Overdue
}
