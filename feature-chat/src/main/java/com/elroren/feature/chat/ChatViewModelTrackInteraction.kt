package com.elroren.feature.chat

import com.elroren.domain.conversation.ChatMessage
import com.elroren.domain.conversation.ConversationSummary

/**
 * 上报聊天界面的通用交互埋点事件。
 *
 * @param tracker 事件上报实现。
 * @param action 动作名称。
 * @param component 触发控件名称。
 * @param conversation 当前会话。
 * @param message 命中的消息。
 * @param extra 额外上下文字段。
 */
suspend fun trackInteraction(
    tracker: ChatEventTracker,
    action: String,
    component: String,
    conversation: ConversationSummary?,
    message: ChatMessage?,
    extra: Map<String, String>,
) {
    // The message may be null and is passed through as is; chatInteractionProperties decides how a
    // missing message appears.
    tracker.track(
        "space_chatbox_action",
        chatInteractionProperties(
            action = action,
            component = component,
            conversation = conversation,
            message = message,
            extra = extra,
        ),
    )
}
