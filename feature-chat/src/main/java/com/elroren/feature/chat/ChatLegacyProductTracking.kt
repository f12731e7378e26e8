/*
 * Builds analytics events for chat, background-process and project-collaboration interactions, and
 * sends them through an optional reporter that cannot break the caller. Most builders pass an
 * action, a fixed component name, the conversation and event-specific extras to
 * chatInteractionProperties. chatQuickReplyEntryEvent and projectCollaborationEvent fill their
 * property maps directly instead. A caller builds an event with one of these functions and hands
 * it to reportChatProductEventSafely. The functions share no state, and only the reporter call has
 * side effects.
 */
package com.elroren.feature.chat

import com.elroren.domain.conversation.ChatMessage
import com.elroren.domain.conversation.ConversationSummary
import com.elroren.domain.process.BackgroundProcessTask
import java.util.concurrent.CancellationException

internal fun reportChatProductEventSafely(
    event: ChatProductTrackingEvent,
    report: ((ChatProductTrackingEvent) -> Unit)?,
) {
    // Any failure from report is swallowed so tracking never breaks the caller, but cancellation
    // is rethrown so a cancelled coroutine still stops. Without a reporter nothing is sent.
    runCatching { report?.invoke(event) }.onFailure { exception ->
        if (exception is CancellationException) throw exception
    }
}

internal fun chatSearchEntryEvent(action: String, conversation: ConversationSummary?): ChatProductTrackingEvent =
    ChatProductTrackingEvent(
        name = "coze_search_action",
        properties = chatInteractionProperties(
            action = action,
            component = "querypage_search",
            conversation = conversation,
            extra = mapOf("from_position" to "querypage_searchbox"),
        ),
    )

internal fun chatCreateProjectEntryEvent(action: String, conversation: ConversationSummary?): ChatProductTrackingEvent =
    ChatProductTrackingEvent(
        name = "space_query_page_action",
        properties = chatInteractionProperties(
            action = action,
            component = "create_project",
            conversation = conversation,
            extra = mapOf("component_title" to "创建项目"),
        ),
    )

internal fun chatMoreEntryEvent(action: String, conversation: ConversationSummary?): ChatProductTrackingEvent =
    ChatProductTrackingEvent(
        name = "space_common_page_action",
        properties = chatInteractionProperties(
            action = action,
            component = "more_options_entry",
            conversation = conversation,
            extra = mapOf("component_title" to "更多"),
        ),
    )

/**
 * Maps a legacy menu title to an event, using the title both to pick the component and as
 * component_title. Any title other than the four listed returns null, so callers must handle
 * having no event to report.
 */
internal fun chatLegacyMenuItemEvent(
    action: String,
    title: String,
    conversation: ConversationSummary?,
): ChatProductTrackingEvent? = when (title) {
    "后台任务" -> ChatProductTrackingEvent(
        name = "space_common_page_action",
        properties = chatInteractionProperties(
            action = action,
            component = "process_detail_button",
            conversation = conversation,
            extra = mapOf("component_title" to title),
        ),
    )

    "文件", "日程", "邮箱" -> ChatProductTrackingEvent(
        name = "space_common_page_action",
        properties = chatInteractionProperties(
            action = action,
            component = "workspace_button",
            conversation = conversation,
            extra = mapOf("component_title" to title),
        ),
    )

    else -> null
}

/**
 * The component depends only on the action. "copy_msg_text" maps to popover, and any other action,
 * such as a share action, maps to share_entry_button.
 */
internal fun chatMessageMenuEvent(
    action: String,
    componentTitle: String,
    message: ChatMessage,
    conversation: ConversationSummary?,
): ChatProductTrackingEvent = ChatProductTrackingEvent(
    name = "space_query_page_action",
    properties = chatInteractionProperties(
        action = action,
        component = if (action == "copy_msg_text") "popover" else "share_entry_button",
        conversation = conversation,
        message = message,
        extra = buildMap {
            put("component_title", componentTitle)
            // claw_id is added only when the conversation exists and its agent id is not blank, so
            // the key may be absent.
            conversation?.agentId?.takeIf { it.isNotBlank() }?.let { put("claw_id", it) }
        },
    ),
)

/**
 * This builder bypasses chatInteractionProperties, so it carries only these five keys. claw_id is
 * always present and becomes an empty string when there is no conversation or agent id. session_id
 * prefers the conversation id. When the conversation is null or its id is blank, the value becomes
 * "" and ifBlank switches to the message's own session id.
 */
internal fun chatQuickReplyEntryEvent(
    action: String,
    message: ChatMessage,
    conversation: ConversationSummary?,
): ChatProductTrackingEvent = ChatProductTrackingEvent(
    name = "space_query_page_action",
    properties = mapOf(
        "action" to action,
        "component" to "query_page_emoji",
        "claw_id" to (conversation?.agentId ?: ""),
        "session_id" to conversation?.id?.value.orEmpty().ifBlank { message.sessionId.value },
        "message_id" to message.id.value,
    ),
)

internal fun projectCollaborationEvent(
    action: String,
    component: String,
    componentTitle: String?,
    projectId: String,
    fromPosition: String,
    fromType: String,
    requestId: String? = null,
    memberType: String = "user",
): ChatProductTrackingEvent = ChatProductTrackingEvent(
    name = "space_project_collaboration_action",
    properties = buildMap {
        put("action", action)
        put("component", component)
        componentTitle?.let { put("component_title", it) }
        put("project_id", projectId)
        // session_id repeats the project id, so both keys always hold the same value.
        put("session_id", projectId)
        put("from_position", fromPosition)
        put("from_type", fromType)
        put("member_type", memberType)
        // request_id is left out when it is null or blank rather than sent empty.
        requestId?.takeIf { it.isNotBlank() }?.let { put("request_id", it) }
    },
)

internal fun chatProcessActionEvent(
    action: String,
    component: String,
    conversation: ConversationSummary?,
    task: BackgroundProcessTask? = null,
    runningCount: Int? = null,
    fallbackSessionId: String = "",
): ChatProductTrackingEvent = ChatProductTrackingEvent(
    name = "space_query_page_action",
    properties = chatInteractionProperties(
        action = action,
        component = component,
        conversation = conversation,
        extra = buildMap {
            // fallbackSessionId is used only when the conversation is missing or has a blank id.
            // With the default empty fallback, no session_id is put here.
            if (conversation?.id?.value.isNullOrBlank() && fallbackSessionId.isNotBlank()) {
                put("session_id", fallbackSessionId)
            }
            // Only the terminate-confirm button gets a fixed component_title; other components
            // send none from this map.
            if (component == "bg_terminate_confirm_button") put("component_title", "终止")
            task?.id?.takeIf { it.isNotBlank() }?.let { put("process_id", it) }
            // The task's claw id wins; the conversation's agent id is only the fallback.
            (task?.clawId?.takeIf { it.isNotBlank() }
                ?: conversation?.agentId?.takeIf { it.isNotBlank() })?.let { put("claw_id", it) }
            // The count is sent as text, so a runningCount of 3 becomes "3", and null leaves the
            // key out.
            runningCount?.let { put("running_count", it.toString()) }
        },
    ),
)
