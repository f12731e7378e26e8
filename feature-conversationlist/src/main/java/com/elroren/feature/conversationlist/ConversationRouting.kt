/*
 * Only the Agent kind of conversation opens plain chat.
 */
package com.elroren.feature.conversationlist

import com.elroren.domain.conversation.ConversationKind

internal fun ConversationKind.opensPlainChat(): Boolean = this == ConversationKind.Agent
