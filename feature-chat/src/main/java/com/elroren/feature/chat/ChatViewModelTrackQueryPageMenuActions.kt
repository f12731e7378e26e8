package com.elroren.feature.chat

import com.elroren.domain.conversation.ConversationSummary

/**
 * 逐项上报查询页菜单动作埋点事件。
 *
 * @param componentTitles 控件名称列表。
 * @param tracker 事件上报实现。
 * @param action 动作名称。
 * @param component 触发控件名称。
 * @param conversation 当前会话。
 */
suspend fun trackQueryPageMenuActions(
    componentTitles: List<String>,
    tracker: ChatEventTracker,
    action: String,
    component: String,
    conversation: ConversationSummary,
) {
    // Sends one event per title, each with the same action, component and conversation. An empty
    // list sends nothing, and a duplicated title is sent twice.
    componentTitles.forEach { title ->
        tracker.track(
            "space_query_page_action",
            chatQueryPageMenuProperties(
                action = action,
                component = component,
                componentTitle = title,
                conversation = conversation,
            ),
        )
    }
}
