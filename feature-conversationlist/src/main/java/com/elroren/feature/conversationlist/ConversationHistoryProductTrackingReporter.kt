/*
 * Single-method callback that receives an event name and string properties.
 */
package com.elroren.feature.conversationlist

/**
 * 会话历史页的埋点上报接口。
 */
fun interface ConversationHistoryProductTrackingReporter {
    fun report(
        event: String,
        properties: Map<String, String>,
    )
}
