package com.elroren.feature.chat

import com.elroren.domain.conversation.ConversationSummary

/**
 * 上报智能体面板入口列表曝光事件。
 *
 * @param tracker 事件上报实现。
 * @param conversation 当前会话。
 * @param source 曝光来源。
 * @param panelCount 当前面板数量。
 */
suspend fun trackAgentPanelEntryListExposure(
    tracker: ChatEventTracker,
    conversation: ConversationSummary?,
    source: ChatAgentPanelEntrySource,
    panelCount: Int,
) {
    // Uses the same "space_chatbox_action" event name as trackInteraction, so only the built
    // properties set this exposure apart.
    tracker.track(
        "space_chatbox_action",
        chatAgentPanelEntryListExposureProperties(
            conversation = conversation,
            source = source,
            panelCount = panelCount,
        ),
    )
}
