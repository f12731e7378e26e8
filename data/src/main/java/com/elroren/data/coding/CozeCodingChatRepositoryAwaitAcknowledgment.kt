package com.elroren.data.coding

import com.elroren.domain.coding.CodingChatRealtimeState

/**
 * 判断实时状态中本地消息是否已获得服务端 id 确认。
 */
internal fun awaitMessageAcknowledgmentPredicate(
    projectId: String,
    conversationId: String,
    localMessageId: String,
): suspend (CodingChatRealtimeState) -> Boolean = { current ->
    current.projectId == projectId &&
        current.conversationId == conversationId &&
        current.messages.any { message ->
            message.localMessageId == localMessageId && message.id != localMessageId
        }
}
