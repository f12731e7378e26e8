package com.elroren.data.conversation

import com.elroren.api.coze_base_agent_event.EventAgentBackgroundTaskCreatedEvent
import com.elroren.api.coze_base_agent_event.EventAgentCardItem
import com.elroren.api.coze_base_agent_event.EventAgentContextCompactEndEvent
import com.elroren.api.coze_base_agent_event.EventAgentContextCompactStartEvent
import com.elroren.api.coze_base_agent_event.EventAgentMcpToolResultEvent
import com.elroren.api.coze_base_agent_event.EventAgentMcpToolUseEvent
import com.elroren.api.coze_base_agent_event.EventAgentMessageEvent
import com.elroren.api.coze_base_agent_event.EventAgentToolResultEvent
import com.elroren.api.coze_base_agent_event.EventAgentToolUseEvent
import com.elroren.api.coze_base_agent_event.EventContentPart
import com.elroren.api.coze_base_agent_event.EventSessionErrorEvent
import com.elroren.api.coze_base_agent_event.EventSessionEvent
import com.elroren.api.coze_base_agent_event.EventSessionEventDelta
import com.elroren.api.coze_base_agent_event.EventSessionEventFinal
import com.elroren.api.coze_base_agent_event.EventSessionEventStart
import com.elroren.api.coze_base_agent_event.EventSessionStatusIdleEvent
import com.elroren.api.coze_base_agent_event.EventSpanModelRequestEndEvent
import com.elroren.api.coze_base_agent_event.ToolsFrontendToolResultGenerateImageFile
import com.elroren.api.coze_base_agent_event.ToolsFrontendToolResultTask
import com.elroren.api.coze_base_agent_event.ToolsGenerateAudioItem
import com.elroren.api.coze_base_agent_event.ToolsGenerateMusicItem
import com.elroren.api.coze_base_agent_event.ToolsToolResultTask
import com.elroren.data.common.json.DataJsonValue
import com.elroren.data.common.json.objectValue
import com.elroren.data.common.json.parseDataJsonObjectOrNull
import com.elroren.data.common.json.stringValue
import com.elroren.domain.conversation.ChatExecutionA2uiLowVersionAction
import com.elroren.domain.conversation.ChatExecutionAgentMessage
import com.elroren.domain.conversation.ChatExecutionBackgroundTaskCreated
import com.elroren.domain.conversation.ChatExecutionCard
import com.elroren.domain.conversation.ChatExecutionContentPart
import com.elroren.domain.conversation.ChatExecutionContentV2ParseStatus
import com.elroren.domain.conversation.ChatExecutionContextCompactEnd
import com.elroren.domain.conversation.ChatExecutionContextCompactStart
import com.elroren.domain.conversation.ChatExecutionEvent
import com.elroren.domain.conversation.ChatExecutionEventPhase
import com.elroren.domain.conversation.ChatExecutionFrame
import com.elroren.domain.conversation.ChatExecutionFrontendResource
import com.elroren.domain.conversation.ChatExecutionFrontendResourceKind
import com.elroren.domain.conversation.ChatExecutionModelRequestEnd
import com.elroren.domain.conversation.ChatExecutionSessionError
import com.elroren.domain.conversation.ChatExecutionSessionStatusIdle
import com.elroren.domain.conversation.ChatExecutionToolResult
import com.elroren.domain.conversation.ChatExecutionToolResultTask
import com.elroren.domain.conversation.ChatExecutionToolUse

/**
 * Classifies a raw frame string into Parsed, Unsupported or Invalid; only Parsed carries a frame.
 * Text that is not a JSON object is Invalid. A recognised envelope whose inner session event fails
 * to convert is also Invalid. For example, {"source":0,"session":{...}} is parsed,
 * {"source":1,...} is Unsupported, and {"source":0} with no session object is Invalid.
 */
internal fun String.parseChatExecutionFrame(): ChatExecutionFrameParseResult {
    val root = parseDataJsonObjectOrNull() ?: return invalidFrameResult()
    val sessionEventJson = when {
        // The event-bus check runs first, so a root that has both source and kind is treated as
        // event-bus and its kind is ignored.
        root.fields.containsKey(EVENT_BUS_SOURCE) -> {
            // A non-zero or non-numeric source means the frame comes from another producer, so it
            // is reported as Unsupported, not Invalid.
            if (!root.hasSessionEventSource()) return unsupportedFrameResult()
            root.objectValue(EVENT_BUS_SESSION) ?: return invalidFrameResult()
        }
        root.fields.containsKey(LEGACY_KIND) -> {
            val legacyKind = root.stringValue(LEGACY_KIND)
            // A missing kind gives null, which is not in the set, so such a root is Unsupported.
            // Only start, delta and final kinds reach normalisation.
            if (legacyKind !in SUPPORTED_LEGACY_STREAM_FRAME_KINDS) return unsupportedFrameResult()
            // Normalisation fails only when the kind-specific nested object is absent. The root
            // was already accepted as a legacy frame at this point, so that case is Invalid.
            root.normalizeLegacySessionEvent() ?: return invalidFrameResult()
        }
        else -> return unsupportedFrameResult()
    }
    val eventJson = sessionEventJson.toRealtimeBamObject()
    // Both a fromJson failure and a domain-mapping failure, such as a blank session_id or
    // event_id, collapse into the same Invalid result.
    val frame = EventSessionEvent.fromJson(eventJson)?.toDomainOrNull() ?: return invalidFrameResult()
    return ChatExecutionFrameParseResult(
        status = ChatExecutionContentV2ParseStatus.Parsed,
        frame = frame,
    )
}

/**
 * Drops the status, so callers cannot tell an Unsupported frame from an Invalid one; both give
 * null.
 */
internal fun String.toChatExecutionFrameOrNull(): ChatExecutionFrame? =
    parseChatExecutionFrame().frame

/**
 * Skips envelope detection entirely. The receiver must already be the inner session event object,
 * not an event-bus or legacy root.
 */
internal fun DataJsonValue.ObjectValue.toChatExecutionFrameOrNull(): ChatExecutionFrame? =
    EventSessionEvent.fromJson(this.toRealtimeBamObject())?.toDomainOrNull()

/**
 * Prefers the parsed agent message text, but falls back to legacyText when that text is missing,
 * blank, or is itself a JSON reply envelope whose content is blank. An example of the last case is
 * {"message_data":{"reply":{"content":" "}}}.
 */
internal fun ChatExecutionFrameParseResult.preferredAgentMessageText(
    legacyText: String,
): String = agentMessageDisplayText
    ?.takeIf { it.isNotBlank() }
    ?.takeIf { !it.isEmptyExecutionReplyEnvelopeText() }
    ?: legacyText

/**
 * Yields a value only for agent.message events. Any other event type, or an unparsed frame, gives
 * null.
 */
internal val ChatExecutionFrameParseResult.agentMessageDisplayText: String?
    get() = frame
        ?.event
        ?.takeIf { it.type == EVENT_AGENT_MESSAGE }
        ?.agentMessage
        ?.displayText

/**
 * Returns null when the string is not a Parsed frame, so callers can keep their own preview. A
 * Parsed frame gives a non-null text, which may be empty.
 */
internal fun String.resolveChatExecutionConversationPreview(): String? {
    val parsed = parseChatExecutionFrame()
    if (parsed.status != ChatExecutionContentV2ParseStatus.Parsed) return null
    // An empty string here means parsed but nothing to show. This is different from the null
    // returned for unparsed input.
    val event = parsed.frame?.event ?: return ""
    return when (event.type) {
        // A final agent message with blank text previews as empty, since the turn produced no
        // visible reply. Start and delta messages with blank text still show PROCESSING_PREVIEW.
        EVENT_AGENT_MESSAGE -> event.agentMessage
            ?.displayText
            ?.takeIf { it.isNotBlank() }
            ?: if (event.phase == ChatExecutionEventPhase.Final) "" else PROCESSING_PREVIEW
        EVENT_AGENT_THINKING -> "正在思考"
        EVENT_AGENT_TOOL_USE -> event.toolUse.conversationToolActionText(
            status = ConversationToolActionStatus.Running,
        )
        EVENT_AGENT_TOOL_RESULT -> event.toolResult.conversationToolActionText(
            status = if (event.toolResult?.isError == true) {
                ConversationToolActionStatus.Failed
            } else {
                ConversationToolActionStatus.Completed
            },
        )
        // MCP tool uses are looked up by tool name rather than tool id, because their domain tool
        // id is the fixed MCP_TOOL_ID.
        EVENT_AGENT_MCP_TOOL_USE -> event.toolUse.conversationMcpToolActionText(
            status = ConversationToolActionStatus.Running,
        )
        EVENT_AGENT_MCP_TOOL_RESULT -> event.toolResult.conversationMcpToolActionText(
            status = if (event.toolResult?.isError == true) {
                ConversationToolActionStatus.Failed
            } else {
                ConversationToolActionStatus.Completed
            },
        )
        // A missing idle payload falls back to PROCESSING_PREVIEW inside
        // conversationStatusIdlePreview.
        EVENT_SESSION_STATUS_IDLE -> event.sessionStatusIdle.conversationStatusIdlePreview()
        EVENT_TURN_END -> "已处理"
        EVENT_SESSION_ERROR -> "处理失败"
        EVENT_AGENT_CARD -> "[卡片]"
        else -> PROCESSING_PREVIEW
    }
}

/**
 * Maps a tool id to a verb and a target noun. Several wire names, with and without the tool_call_
 * prefix, share one entry so that they produce identical preview text. Ids not listed here fall
 * back to PROCESSING_PREVIEW or a generic MCP text.
 */
private val conversationToolActionCopies = mapOf(
    "tool_call_search_web" to ConversationToolActionCopy("搜索", "网页"),
    "web_search" to ConversationToolActionCopy("搜索", "网页"),
    "tool_call_read_web" to ConversationToolActionCopy("读取", "网页"),
    "web_fetch" to ConversationToolActionCopy("读取", "网页"),
    "tool_call_call_skill" to ConversationToolActionCopy("调用", "技能"),
    "skill" to ConversationToolActionCopy("调用", "技能"),
    "skill_load" to ConversationToolActionCopy("调用", "技能"),
    "tool_call_generate_image" to ConversationToolActionCopy("生成", "图片"),
    "generate_image" to ConversationToolActionCopy("生成", "图片"),
    "image_generate" to ConversationToolActionCopy("生成", "图片"),
    "image_direct" to ConversationToolActionCopy("生成", "图片"),
    "tool_call_generate_video" to ConversationToolActionCopy("生成", "视频"),
    "generate_video" to ConversationToolActionCopy("生成", "视频"),
    "tool_call_read_file" to ConversationToolActionCopy("读取", "文件"),
    "read_file" to ConversationToolActionCopy("读取", "文件"),
    "tool_call_write_file" to ConversationToolActionCopy("创建", "文件"),
    "write_file" to ConversationToolActionCopy("创建", "文件"),
    "tool_call_edit_file" to ConversationToolActionCopy("修改", "文件"),
    "edit_file" to ConversationToolActionCopy("修改", "文件"),
    "tool_call_execute_command" to ConversationToolActionCopy("执行", "命令"),
    "execute" to ConversationToolActionCopy("执行", "命令"),
    "tool_call_background_task" to ConversationToolActionCopy("启动", "后台任务"),
    "sessions_spawn" to ConversationToolActionCopy("启动", "后台任务"),
    "task" to ConversationToolActionCopy("执行", "子 Agent 任务"),
    "mobile_use" to ConversationToolActionCopy("操作", "云手机"),
    "mobile_task_manage" to ConversationToolActionCopy("操作", "云手机"),
    "tool_call_update_calendar" to ConversationToolActionCopy("创建", "日程"),
    "calendar_create" to ConversationToolActionCopy("创建", "日程"),
    "tool_call_send_email" to ConversationToolActionCopy("提交", "邮件发送任务"),
    "email_request" to ConversationToolActionCopy("提交", "邮件发送任务"),
)

/**
 * Returns null for unknown or missing ids so that each caller can choose its own fallback. Failed
 * puts the target before the verb, so for read_file the text is the target, then the verb, then
 * the failure suffix: 文件读取失败.
 */
private fun knownConversationToolActionText(
    toolId: String?,
    status: ConversationToolActionStatus,
): String? {
    // A null id becomes the empty string after trimming. The empty string is not a key, so null
    // input yields null.
    val action = conversationToolActionCopies[toolId?.trim().orEmpty()] ?: return null
    return when (status) {
        ConversationToolActionStatus.Running -> "正在${action.verb}${action.target}"
        ConversationToolActionStatus.Completed -> "已${action.verb}${action.target}"
        ConversationToolActionStatus.Failed -> "${action.target}${action.verb}失败"
    }
}

private fun ChatExecutionToolUse?.conversationToolActionText(
    status: ConversationToolActionStatus,
): String = knownConversationToolActionText(this?.toolId, status) ?: PROCESSING_PREVIEW

private fun ChatExecutionToolResult?.conversationToolActionText(
    status: ConversationToolActionStatus,
): String = knownConversationToolActionText(this?.toolId, status) ?: PROCESSING_PREVIEW

/**
 * A known name reuses the table text. An unknown but non-blank name gets a generic call text that
 * embeds the trimmed name. A blank or absent name gives PROCESSING_PREVIEW.
 */
private fun ChatExecutionToolUse?.conversationMcpToolActionText(
    status: ConversationToolActionStatus,
): String {
    val toolName = this?.name?.trim()?.takeIf { it.isNotEmpty() }
    knownConversationToolActionText(toolName, status)?.let { return it }
    if (toolName == null) return PROCESSING_PREVIEW
    return when (status) {
        ConversationToolActionStatus.Running -> "正在调用 $toolName"
        ConversationToolActionStatus.Completed -> "已完成调用 $toolName"
        ConversationToolActionStatus.Failed -> "$toolName 调用失败"
    }
}

private fun ChatExecutionToolResult?.conversationMcpToolActionText(
    status: ConversationToolActionStatus,
): String = knownConversationToolActionText(this?.toolId, status) ?: PROCESSING_PREVIEW

/**
 * Shows a terminal text only once the turn has ended. A turnEnded of null or false keeps
 * PROCESSING_PREVIEW, whatever the stop reason.
 */
private fun ChatExecutionSessionStatusIdle?.conversationStatusIdlePreview(): String {
    val status = this ?: return PROCESSING_PREVIEW
    return if (status.turnEnded != true) {
        PROCESSING_PREVIEW
    } else {
        // Only these four stop reasons are recognised. Any other reason, even on an ended turn,
        // previews as PROCESSING_PREVIEW.
        when (status.stopReason) {
            "end_turn" -> "已处理"
            "interrupted" -> "已中断"
            "error" -> "处理失败"
            "cancelled" -> "已取消"
            else -> PROCESSING_PREVIEW
        }
    }
}

private fun DataJsonValue.ObjectValue.hasSessionEventSource(): Boolean {
    val sourceNumber = fields[EVENT_BUS_SOURCE] as? DataJsonValue.NumberValue ?: return false
    return sourceNumber.value.toDoubleOrNull() == SESSION_EVENT_SOURCE
}

/**
 * Rebuilds a legacy frame into the event-bus session shape: a phase string, the copied identity
 * fields, and the nested payload under the session field name. For example,
 * {"kind":"event","event":{...},"event_id":"e1"} becomes
 * {"phase":"event_final","event_id":"e1","final":{...}}. Top-level fields outside
 * SESSION_IDENTITY_FIELDS, including kind itself, are not carried over.
 */
private fun DataJsonValue.ObjectValue.normalizeLegacySessionEvent(): DataJsonValue.ObjectValue? {
    val legacyKind = stringValue(LEGACY_KIND) ?: return null
    val (phase, fieldName, nestedName) = when (legacyKind) {
        LEGACY_EVENT_START -> Triple(PHASE_EVENT_START, SESSION_START, LEGACY_START)
        LEGACY_EVENT_DELTA -> Triple(PHASE_EVENT_DELTA, SESSION_DELTA, LEGACY_DELTA)
        LEGACY_EVENT_FINAL -> Triple(PHASE_EVENT_FINAL, SESSION_FINAL, LEGACY_FINAL)
        else -> return null
    }
    // Without the kind-specific nested object there is no payload to move, so the frame cannot be
    // normalised.
    val nested = objectValue(nestedName) ?: return null
    return DataJsonValue.ObjectValue(
        buildMap {
            put(SESSION_PHASE, DataJsonValue.StringValue(phase))
            // Identity fields are copied as raw JSON values only when present. Type checking is
            // left to EventSessionEvent.fromJson.
            SESSION_IDENTITY_FIELDS.forEach { identityField ->
                fields[identityField]?.let { put(identityField, it) }
            }
            put(fieldName, nested)
        }
    )
}

/**
 * Requires a non-blank phase, session id and event id. It also requires the payload that matches
 * the phase to convert successfully; otherwise the whole frame is null. Optional ids are trimmed
 * and blank ones become null, so a blank turn_id does not reject the frame.
 */
private fun EventSessionEvent.toDomainOrNull(): ChatExecutionFrame? {
    val eventPhase = phase?.trim()?.takeIf { it.isNotEmpty() } ?: return null
    val normalizedSessionId = sessionId?.trim()?.takeIf { it.isNotEmpty() } ?: return null
    val normalizedEventId = eventId?.trim()?.takeIf { it.isNotEmpty() } ?: return null
    val event = when (eventPhase) {
        PHASE_EVENT_START -> start?.toDomain()
        PHASE_EVENT_DELTA -> delta?.toDomain()
        PHASE_EVENT_FINAL -> final?.toDomain()
        else -> return null
    } ?: return null
    return ChatExecutionFrame(
        kind = when (eventPhase) {
            PHASE_EVENT_FINAL -> LEGACY_FINAL
            else -> eventPhase
        },
        sessionId = normalizedSessionId,
        sequenceNumber = seqNum?.normalizedInt64WireValueOrNull(),
        eventId = normalizedEventId,
        turnId = turnId?.trim()?.takeIf { it.isNotEmpty() },
        clientMessageId = clientMessageId?.trim()?.takeIf { it.isNotEmpty() },
        event = event,
        parentSessionId = parentSessionId?.trim()?.takeIf { it.isNotEmpty() },
        sessionKind = sessionKind?.trim()?.takeIf { it.isNotEmpty() },
    )
}

/**
 * A start event needs a non-blank type and an integer-shaped started_at_ms. It also needs the
 * payload its type demands; for tool-use types, that payload must map to a non-null domain tool
 * use.
 */
private fun EventSessionEventStart.toDomain(): ChatExecutionEvent? {
    val eventType = type?.trim()?.takeIf { it.isNotEmpty() } ?: return null
    // The timestamp is validated only as an integer string here. A value of "0", or one too large
    // for Long, still passes but ends as a null occurredAtMillis.
    val startedAt = startedAtMs?.normalizedInt64WireValueOrNull() ?: return null
    if (!hasExpectedPayload(eventType)) return null
    // When both payloads are present, the plain agent tool use takes precedence over the MCP one.
    val toolUse = agentToolUse?.toDomain() ?: agentMcpToolUse?.toDomain()
    val toolResult = agentToolResult?.toDomain()
    // && binds tighter than ||, so this reads as (tool-use type without a tool use) or
    // (tool-result type without a tool result).
    if (eventType in TOOL_USE_EVENT_TYPES && toolUse == null || eventType == EVENT_AGENT_TOOL_RESULT && toolResult == null) return null
    return ChatExecutionEvent(
        phase = ChatExecutionEventPhase.Start,
        type = eventType,
        occurredAtMillis = startedAt.toPositiveTimestampMillisOrNull(),
        contentPartIndex = null,
        agentMessage = agentMessage?.toDomain(),
        thinkingText = agentThinking?.text?.content,
        toolUse = toolUse,
        toolResult = toolResult,
        toolUseNamePresent = agentToolUse?.name != null || agentMcpToolUse?.name != null,
        toolUseArgumentsPresent = agentToolUse?.arguments != null || agentMcpToolUse?.arguments != null,
        toolResultContentPresent = agentToolResult?.content != null,
        toolResultErrorPresent = agentToolResult?.isError != null,
        sessionStatusIdle = null,
        sessionError = null,
        contextCompactStart = null,
        contextCompactEnd = null,
        modelRequestEnd = null,
        backgroundTaskCreated = null,
    )
}

/**
 * Zero, negative and non-numeric timestamps all map to null rather than failing the event.
 */
private fun String.toPositiveTimestampMillisOrNull(): Long? = toLongOrNull()?.takeIf { it > 0L }

/**
 * Deltas carry no timestamp, so only the delta type and its type-specific payload decide
 * acceptance.
 */
private fun EventSessionEventDelta.toDomain(): ChatExecutionEvent? {
    val eventType = deltaEventType?.trim()?.takeIf { it.isNotEmpty() } ?: return null
    if (!hasExpectedPayload(eventType)) return null
    val toolUse = agentToolUse?.toDomain() ?: agentMcpToolUse?.toDomain()
    val toolResult = agentToolResult?.toDomain()
    if (eventType in TOOL_USE_EVENT_TYPES && toolUse == null || eventType == EVENT_AGENT_TOOL_RESULT && toolResult == null) return null
    return ChatExecutionEvent(
        phase = ChatExecutionEventPhase.Delta,
        type = eventType,
        occurredAtMillis = null,
        contentPartIndex = contentPartIndex?.toContentPartIndex(),
        agentMessage = agentMessage?.toDomain(),
        thinkingText = agentThinking?.text?.content,
        toolUse = toolUse,
        toolResult = toolResult,
        toolUseNamePresent = agentToolUse?.name != null || agentMcpToolUse?.name != null,
        toolUseArgumentsPresent = agentToolUse?.arguments != null || agentMcpToolUse?.arguments != null,
        toolResultContentPresent = agentToolResult?.content != null,
        toolResultErrorPresent = agentToolResult?.isError != null,
        sessionStatusIdle = null,
        sessionError = null,
        contextCompactStart = null,
        contextCompactEnd = null,
        modelRequestEnd = null,
        backgroundTaskCreated = null,
    )
}

/**
 * A final event checks more payload kinds than start or delta events. Required sub-payloads for
 * tool use, tool result, idle status, session error and compact start must also normalise to
 * non-null. For example, a session.error whose message is blank makes the whole frame Invalid.
 */
private fun EventSessionEventFinal.toDomain(): ChatExecutionEvent? {
    val eventType = type?.trim()?.takeIf { it.isNotEmpty() } ?: return null
    val processedAt = processedAtMs?.normalizedInt64WireValueOrNull() ?: return null
    if (!hasExpectedPayload(eventType)) return null
    val toolUse = agentToolUseEvent?.toDomain() ?: agentMcpToolUseEvent?.toDomain()
    // Final events can carry MCP tool results; in this file's start and delta mappers, toolResult
    // comes only from the plain tool-result payload.
    val toolResult = agentToolResultEvent?.toDomain() ?: agentMcpToolResultEvent?.toDomain()
    val statusIdle = sessionStatusIdleEvent?.toDomainOrNull()
    val sessionError = sessionErrorEvent?.toDomainOrNull()
    val contextCompactStart = agentContextCompactStartEvent?.toDomainOrNull()
    if (eventType in TOOL_USE_EVENT_TYPES && toolUse == null ||
        eventType in TOOL_RESULT_EVENT_TYPES && toolResult == null ||
        eventType == EVENT_SESSION_STATUS_IDLE && statusIdle == null ||
        eventType == EVENT_SESSION_ERROR && sessionError == null ||
        eventType == EVENT_CONTEXT_COMPACT_START && contextCompactStart == null
    ) return null
    return ChatExecutionEvent(
        phase = ChatExecutionEventPhase.Final,
        type = eventType,
        occurredAtMillis = processedAt.toPositiveTimestampMillisOrNull(),
        contentPartIndex = null,
        agentMessage = agentMessageEvent?.toDomain(),
        thinkingText = agentThinkingEvent?.text?.content,
        toolUse = toolUse,
        toolResult = toolResult,
        toolUseNamePresent = agentToolUseEvent?.name != null || agentMcpToolUseEvent?.name != null,
        toolUseArgumentsPresent = agentToolUseEvent?.arguments != null || agentMcpToolUseEvent?.arguments != null,
        toolResultContentPresent = agentToolResultEvent?.content != null || agentMcpToolResultEvent?.content != null,
        toolResultErrorPresent = agentToolResultEvent?.isError != null || agentMcpToolResultEvent?.isError != null,
        sessionStatusIdle = statusIdle,
        sessionError = sessionError,
        contextCompactStart = contextCompactStart,
        contextCompactEnd = agentContextCompactEndEvent?.toDomain(),
        modelRequestEnd = spanModelRequestEndEvent?.toDomain(),
        backgroundTaskCreated = agentBackgroundTaskCreatedEvent?.toDomainOrNull(),
        cards = agentCardEvent?.cards.toDomainCards(),
    )
}

/**
 * Event types not listed here, including unknown ones, pass this check. agent.thinking passes even
 * without a thinking payload.
 */
private fun EventSessionEventStart.hasExpectedPayload(eventType: String): Boolean = when (eventType) {
    EVENT_AGENT_MESSAGE -> agentMessage != null
    EVENT_AGENT_THINKING -> true
    EVENT_AGENT_TOOL_USE -> agentToolUse != null
    EVENT_AGENT_TOOL_RESULT -> agentToolResult != null
    EVENT_AGENT_MCP_TOOL_USE -> agentMcpToolUse != null
    else -> true
}

private fun EventSessionEventDelta.hasExpectedPayload(eventType: String): Boolean = when (eventType) {
    EVENT_AGENT_MESSAGE -> agentMessage != null
    EVENT_AGENT_THINKING -> true
    EVENT_AGENT_TOOL_USE -> agentToolUse != null
    EVENT_AGENT_TOOL_RESULT -> agentToolResult != null
    EVENT_AGENT_MCP_TOOL_USE -> agentMcpToolUse != null
    else -> true
}

/**
 * session.turn_end and session.turn_start require their payload objects to be present here, even
 * though this mapper does not convert those objects.
 */
private fun EventSessionEventFinal.hasExpectedPayload(eventType: String): Boolean = when (eventType) {
    EVENT_MODEL_REQUEST_END -> spanModelRequestEndEvent != null
    EVENT_CONTEXT_COMPACT_END -> agentContextCompactEndEvent != null
    EVENT_AGENT_TOOL_USE -> agentToolUseEvent != null
    EVENT_AGENT_CARD -> agentCardEvent != null
    EVENT_SESSION_ERROR -> sessionErrorEvent != null
    EVENT_TURN_END -> sessionTurnEndEvent != null
    EVENT_SESSION_STATUS_IDLE -> sessionStatusIdleEvent != null
    EVENT_TURN_START -> sessionTurnStartEvent != null
    EVENT_MODEL_REQUEST_START -> spanModelRequestStartEvent != null
    EVENT_AGENT_THINKING -> true
    EVENT_AGENT_TOOL_RESULT -> agentToolResultEvent != null
    EVENT_AGENT_MESSAGE -> agentMessageEvent != null
    EVENT_AGENT_MCP_TOOL_USE -> agentMcpToolUseEvent != null
    EVENT_AGENT_BACKGROUND_TASK_CREATED -> agentBackgroundTaskCreatedEvent != null
    EVENT_CONTEXT_COMPACT_START -> agentContextCompactStartEvent != null
    EVENT_AGENT_MCP_TOOL_RESULT -> agentMcpToolResultEvent != null
    else -> true
}

/**
 * hasExplicitContent separates an absent content field from an empty content list. Both produce
 * empty parts.
 */
private fun EventAgentMessageEvent.toDomain(): ChatExecutionAgentMessage = ChatExecutionAgentMessage(
    parts = content.toDomainContent(),
    resultMode = resultMode?.trim()?.takeIf { it.isNotEmpty() },
    hasExplicitContent = content != null,
)

private fun EventAgentContextCompactStartEvent.toDomainOrNull(): ChatExecutionContextCompactStart? {
    val normalizedTriggerType = triggerType?.trim()?.takeIf { it.isNotEmpty() } ?: return null
    return ChatExecutionContextCompactStart(
        triggerType = normalizedTriggerType,
    )
}

private fun EventAgentBackgroundTaskCreatedEvent.toDomainOrNull(): ChatExecutionBackgroundTaskCreated? {
    val normalizedTaskId = taskId?.trim()?.takeIf { it.isNotEmpty() } ?: return null
    return ChatExecutionBackgroundTaskCreated(
        taskId = normalizedTaskId,
    )
}

/**
 * A null isError is treated as false.
 */
private fun EventAgentContextCompactEndEvent.toDomain(): ChatExecutionContextCompactEnd = ChatExecutionContextCompactEnd(
    startEventId = contextCompactStartId?.trim()?.takeIf { it.isNotEmpty() },
    summary = summary?.trim()?.takeIf { it.isNotEmpty() },
    isError = isError == true,
)

/**
 * An invalid token count, such as a negative, non-finite or out-of-range one, drops only that
 * count.
 */
private fun EventSpanModelRequestEndEvent.toDomain(): ChatExecutionModelRequestEnd = ChatExecutionModelRequestEnd(
    startEventId = modelRequestStartId?.trim()?.takeIf { it.isNotEmpty() },
    inputTokens = modelUsage?.inputTokens?.toTokenCountOrNull(),
    outputTokens = modelUsage?.outputTokens?.toTokenCountOrNull(),
    finishReason = finishReason?.trim()?.takeIf { it.isNotEmpty() },
    isError = isError == true,
)

/**
 * Fractions are truncated by toLong; for example, 12.7 gives 12. NaN, infinities and negative
 * values give null.
 */
private fun Double.toTokenCountOrNull(): Long? = takeIf { isFinite() && it >= 0 && it <= Long.MAX_VALUE.toDouble() }?.toLong()

/**
 * Returns null only when every identifying field is empty. Ids are kept as empty strings rather
 * than null, so downstream code sees "" for a missing id.
 */
private fun EventAgentToolUseEvent.toDomain(): ChatExecutionToolUse? {
    val normalizedToolId = toolId?.trim().orEmpty()
    val normalizedToolUseId = toolUseId?.trim().orEmpty()
    if (normalizedToolId.isEmpty() && normalizedToolUseId.isEmpty() && name.isNullOrBlank() && arguments == null) return null
    return ChatExecutionToolUse(
        toolId = normalizedToolId,
        toolUseId = normalizedToolUseId,
        name = name?.trim()?.takeIf { it.isNotEmpty() },
        arguments = arguments,
    )
}

private fun EventAgentToolResultEvent.toDomain(): ChatExecutionToolResult? {
    val normalizedToolId = toolId?.trim().orEmpty()
    val normalizedToolUseId = toolUseId?.trim().orEmpty()
    // Read, write and edit payloads are checked in that order, and the first non-null uri or path
    // wins. The same order decides frontendFileOperation below.
    val fileUri = frontendReadFile?.uri ?: frontendWriteFile?.uri ?: frontendEditFile?.uri
    val filePath = frontendReadFile?.path ?: frontendWriteFile?.path ?: frontendEditFile?.path
    val frontendResources = toFrontendResources()
    // A result is kept if it has any id, content, file uri or generated resource. A result with
    // none of these is treated as absent, which can reject a tool_result frame.
    if (normalizedToolId.isEmpty() && normalizedToolUseId.isEmpty() &&
        content.isNullOrEmpty() && fileUri.isNullOrBlank() && frontendResources.isEmpty()
    ) return null
    return ChatExecutionToolResult(
        toolId = normalizedToolId,
        toolUseId = normalizedToolUseId,
        content = content.toDomainContent(),
        isError = isError == true,
        frontendFileUri = fileUri?.trim()?.takeIf { it.isNotEmpty() },
        frontendFilePath = filePath?.trim()?.takeIf { it.isNotEmpty() },
        frontendFileOperation = when {
            frontendReadFile != null -> FRONTEND_FILE_READ
            frontendWriteFile != null -> FRONTEND_FILE_WRITE
            frontendEditFile != null -> FRONTEND_FILE_EDIT
            else -> null
        },
        frontendResources = frontendResources,
        resultTask = frontendTask?.toDomainOrNull() ?: resultTask?.toDomain(),
    )
}

/**
 * Unlike the plain task mapper, this one returns null when the task id is blank. That lets the
 * caller fall back to the other task payload.
 */
private fun ToolsFrontendToolResultTask.toDomainOrNull(): ChatExecutionToolResultTask? = ChatExecutionToolResultTask(
    taskId = taskId.nonEmptyOrNull(),
    childSessionId = childSessionId.nonEmptyOrNull(),
    status = status.nonEmptyOrNull(),
    result = result,
    outputFile = outputFile.nonEmptyOrNull(),
    error = error,
    description = description.nonEmptyOrNull(),
).takeIf { !it.taskId.isNullOrEmpty() }

private fun ToolsToolResultTask.toDomain(): ChatExecutionToolResultTask = ChatExecutionToolResultTask(
    taskId = taskId.nonEmptyOrNull(),
    childSessionId = childSessionId.nonEmptyOrNull(),
    status = status.nonEmptyOrNull(),
    result = result,
    outputFile = outputFile.nonEmptyOrNull(),
    error = error,
    description = null,
)

/**
 * Resources are listed as images first, then audio, then music. Items that carry nothing usable
 * are skipped.
 */
private fun EventAgentToolResultEvent.toFrontendResources(): List<ChatExecutionFrontendResource> = buildList {
    val creditCost = frontendGenerateImage?.consumeInfo?.totalCredit.toNonNegativeLongOrNull()
    // The credit cost goes to the first error-free image that keeps it.
    var creditCostAssigned = false
    frontendGenerateImage?.files.orEmpty().forEach { file ->
        val applyCreditCost = !creditCostAssigned && file.error.isNullOrBlank()
        val resource = file.toDomainImageResource(creditCost = if (applyCreditCost) creditCost else null) ?: return@forEach
        add(resource)
        // The flag is set from the built resource rather than from applyCreditCost. This keeps the
        // cost unassigned when the resolved cost itself was null.
        if (resource.creditCost != null) creditCostAssigned = true
    }
    frontendGenerateAudio?.items.orEmpty().mapNotNull { it.toDomainAudioResource(ChatExecutionFrontendResourceKind.Audio) }.forEach { add(it) }
    frontendGenerateMusic?.items.orEmpty().mapNotNull { it.toDomainAudioResource(ChatExecutionFrontendResourceKind.Music) }.forEach { add(it) }
}

/**
 * Returns null only when the file has no uri, path, url or error. A file with just an error is
 * kept as a failed image resource.
 */
private fun ToolsFrontendToolResultGenerateImageFile.toDomainImageResource(creditCost: Long?): ChatExecutionFrontendResource? {
    val normalizedUri = uri.nonEmptyOrNull()
    val normalizedWorkspacePath = workspacePath.nonEmptyOrNull()
    val normalizedUrl = url.nonEmptyOrNull()
    val normalizedError = error.nonEmptyOrNull()
    if (normalizedUri == null && normalizedWorkspacePath == null && normalizedUrl == null && normalizedError == null) return null
    return ChatExecutionFrontendResource(
        kind = ChatExecutionFrontendResourceKind.Image,
        success = normalizedError == null && (normalizedUri != null || normalizedWorkspacePath != null || normalizedUrl != null),
        name = null,
        url = normalizedUrl,
        uri = normalizedUri,
        workspacePath = normalizedWorkspacePath,
        error = normalizedError,
        width = width.toPositiveDimensionOrNull(),
        height = height.toPositiveDimensionOrNull(),
        durationMillis = null,
        creditCost = creditCost,
    )
}

/**
 * Workspace path takes precedence over file path. A successful item with no url, uri or path is
 * dropped. A failed item is kept even without a locator, so it can still be shown as a failure.
 */
private fun ToolsGenerateAudioItem.toDomainAudioResource(kind: ChatExecutionFrontendResourceKind): ChatExecutionFrontendResource? {
    val normalizedName = name.nonEmptyOrNull()
    val normalizedUrl = url.nonEmptyOrNull()
    val normalizedUri = uri.nonEmptyOrNull()
    val normalizedPath = workspacePath.nonEmptyOrNull() ?: filePath.nonEmptyOrNull()
    // Treats any value other than an explicit true as failure.
    if (success == true && normalizedUrl == null && normalizedUri == null && normalizedPath == null) return null
    return ChatExecutionFrontendResource(
        kind = kind,
        success = success == true,
        name = normalizedName,
        url = normalizedUrl,
        uri = normalizedUri,
        workspacePath = normalizedPath,
        error = null,
        width = null,
        height = null,
        durationMillis = durationMs.toNonNegativeLongOrNull(),
        creditCost = null,
    )
}

/**
 * Same acceptance rules as audio items, but no duration is read for music items.
 */
private fun ToolsGenerateMusicItem.toDomainAudioResource(kind: ChatExecutionFrontendResourceKind): ChatExecutionFrontendResource? {
    val normalizedName = name.nonEmptyOrNull()
    val normalizedUrl = url.nonEmptyOrNull()
    val normalizedUri = uri.nonEmptyOrNull()
    val normalizedPath = workspacePath.nonEmptyOrNull() ?: filePath.nonEmptyOrNull()
    if (success == true && normalizedUrl == null && normalizedUri == null && normalizedPath == null) return null
    return ChatExecutionFrontendResource(
        kind = kind,
        success = success == true,
        name = normalizedName,
        url = normalizedUrl,
        uri = normalizedUri,
        workspacePath = normalizedPath,
        error = null,
        width = null,
        height = null,
        durationMillis = null,
        creditCost = null,
    )
}

/**
 * Trims first, so whitespace-only strings become null.
 */
private fun String?.nonEmptyOrNull(): String? = this?.trim()?.takeIf { it.isNotEmpty() }

/**
 * Accepts only non-negative integer strings; "1.5", "-3" and "" all give null.
 */
private fun String?.toNonNegativeLongOrNull(): Long? = nonEmptyOrNull()?.toLongOrNull()?.takeIf { it >= 0L }

/**
 * Zero and negative sizes give null. Fractional sizes are truncated; for example, 512.9 gives 512.
 */
private fun Double?.toPositiveDimensionOrNull(): Int? = this?.takeIf { it.isFinite() && it > 0.0 && it <= Int.MAX_VALUE.toDouble() }?.toInt()

/**
 * MCP tool uses are stored with the fixed MCP_TOOL_ID. The MCP tool name stays in name.
 */
private fun EventAgentMcpToolUseEvent.toDomain(): ChatExecutionToolUse? {
    val normalizedToolUseId = mcpToolUseId?.trim().orEmpty()
    if (normalizedToolUseId.isEmpty() && name.isNullOrBlank() && arguments == null) return null
    return ChatExecutionToolUse(
        toolId = MCP_TOOL_ID,
        toolUseId = normalizedToolUseId,
        name = name?.trim()?.takeIf { it.isNotEmpty() },
        arguments = arguments,
    )
}

private fun EventAgentMcpToolResultEvent.toDomain(): ChatExecutionToolResult? {
    val normalizedToolUseId = mcpToolUseId?.trim().orEmpty()
    // Kept when there is either a tool use id or non-empty content; otherwise it counts as absent.
    if (normalizedToolUseId.isEmpty() && content.isNullOrEmpty()) return null
    return ChatExecutionToolResult(
        toolId = MCP_TOOL_ID,
        toolUseId = normalizedToolUseId,
        content = content.toDomainContent(),
        isError = isError == true,
        frontendFileUri = null,
        frontendFilePath = null,
        frontendFileOperation = null,
        resultTask = null,
    )
}

/**
 * The stop reason is required. turnEnded is passed through unchanged, including null, which the
 * preview treats as not ended.
 */
private fun EventSessionStatusIdleEvent.toDomainOrNull(): ChatExecutionSessionStatusIdle? {
    val normalizedStopReason = stopReason?.trim()?.takeIf { it.isNotEmpty() } ?: return null
    return ChatExecutionSessionStatusIdle(
        stopReason = normalizedStopReason,
        errorEventId = errorEventId?.trim()?.takeIf { it.isNotEmpty() },
        turnEnded = turnEnded,
    )
}

/**
 * A blank message makes the error absent, which in turn rejects a session.error final event.
 */
private fun EventSessionErrorEvent.toDomainOrNull(): ChatExecutionSessionError? {
    val normalizedMessage = message?.trim()?.takeIf { it.isNotEmpty() } ?: return null
    return ChatExecutionSessionError(
        message = normalizedMessage,
        retryStatusType = retryStatus?.type?.trim()?.takeIf { it.isNotEmpty() },
    )
}

/**
 * A null part type becomes the empty string. The url and uri are each taken from the first
 * non-null of image, video, audio and file, checked in that order and independently of each other.
 */
private fun List<EventContentPart>?.toDomainContent(): List<ChatExecutionContentPart> = orEmpty().map { part ->
    ChatExecutionContentPart(
        type = part.type.orEmpty(),
        text = part.text?.content,
        url = part.image?.url ?: part.video?.url ?: part.audio?.url ?: part.file?.url,
        uri = part.image?.uri ?: part.video?.uri ?: part.audio?.uri ?: part.file?.uri,
    )
}

private fun List<EventAgentCardItem>?.toDomainCards(): List<ChatExecutionCard> = orEmpty().mapNotNull { it.toDomainOrNull() }

/**
 * A card needs a non-blank render. An unknown render value keeps the card but with a null payload,
 * since only a2ui and custom payloads are read.
 */
private fun EventAgentCardItem.toDomainOrNull(): ChatExecutionCard? {
    val normalizedRender = render?.trim()?.takeIf { it.isNotEmpty() } ?: return null
    val normalizedSourceType = type?.trim()?.takeIf { it.isNotEmpty() }
    val normalizedInterruptId = interruptId?.trim()?.takeIf { it.isNotEmpty() }
    val cardPayload = when (normalizedRender) {
        CARD_RENDER_A2UI -> a2ui?.card
        CARD_RENDER_CUSTOM -> custom?.card
        else -> null
    }?.trim()?.takeIf { it.isNotEmpty() }
    return ChatExecutionCard(
        render = normalizedRender,
        type = normalizedSourceType,
        interruptId = normalizedInterruptId,
        card = cardPayload,
        a2uiSubVersion = a2ui?.subVersion.toProtocolIntegerOrNull(),
        a2uiLowVersionAction = a2ui?.lowVersionAction.toA2uiLowVersionActionOrNull(),
        a2uiLowVersionReplyMessage = a2ui?.lowVersionReplyMsg?.trim()?.takeIf { it.isNotEmpty() },
    )
}

/**
 * Accepts only whole, non-negative numbers within Int range. For example, 3.0 gives 3, while 3.5,
 * -1.0 and NaN give null.
 */
private fun Double?.toProtocolIntegerOrNull(): Int? = this?.takeIf { it.isFinite() && it >= 0.0 && it <= Int.MAX_VALUE.toDouble() && it % 1.0 == 0.0 }?.toInt()

/**
 * Codes outside 1 to 3, or codes that are not whole numbers, give null rather than a default
 * action.
 */
private fun Double?.toA2uiLowVersionActionOrNull(): ChatExecutionA2uiLowVersionAction? = when (toProtocolIntegerOrNull()) {
    1 -> ChatExecutionA2uiLowVersionAction.Upgrade
    2 -> ChatExecutionA2uiLowVersionAction.Hide
    3 -> ChatExecutionA2uiLowVersionAction.Reply
    else -> null
}

private fun invalidFrameResult(): ChatExecutionFrameParseResult = ChatExecutionFrameParseResult(
    status = ChatExecutionContentV2ParseStatus.Invalid,
    frame = null,
)

private fun unsupportedFrameResult(): ChatExecutionFrameParseResult = ChatExecutionFrameParseResult(
    status = ChatExecutionContentV2ParseStatus.Unsupported,
    frame = null,
)

/**
 * Same acceptance rule as toProtocolIntegerOrNull, applied to a non-null receiver.
 */
private fun Double.toContentPartIndex(): Int? = takeIf { isFinite() && it >= 0 && it <= Int.MAX_VALUE.toDouble() && it % 1.0 == 0.0 }?.toInt()

/**
 * Keeps 64-bit ids as strings after checking that they are integer-shaped; the value is not
 * range-checked. For example, " -7 " gives "-7" and "1e3" gives null.
 */
private fun String.normalizedInt64WireValueOrNull(): String? {
    val normalized = trim()
    return normalized.takeIf { it.matches(INT64_WIRE_PATTERN) }
}

private val INT64_WIRE_PATTERN = Regex("-?[0-9]+")

/**
 * Returns true only for a JSON object whose message_data.reply.content is a blank string. A
 * missing content field, non-string content, or non-JSON text gives false.
 */
internal fun String.isEmptyExecutionReplyEnvelopeText(): Boolean {
    val root = trim().parseDataJsonObjectOrNull() ?: return false
    val reply = root.objectValue("message_data")?.objectValue("reply") ?: return false
    return (reply.fields["content"] as? DataJsonValue.StringValue)?.value?.isBlank() == true
}

private const val EVENT_BUS_SOURCE = "source"
private const val EVENT_BUS_SESSION = "session"
private const val LEGACY_KIND = "kind"
private const val LEGACY_EVENT_START = "event_start"
private const val LEGACY_EVENT_DELTA = "event_delta"
/**
 * The legacy final kind and the nested key of its payload are both "event", which is why
 * LEGACY_FINAL shares this value.
 */
private const val LEGACY_EVENT_FINAL = "event"
private const val LEGACY_FINAL = "event"
private const val SESSION_EVENT_SOURCE = 0.0
private const val LEGACY_START = "start"
private const val LEGACY_DELTA = "delta"
private const val SESSION_PHASE = "phase"
/**
 * The legacy start and delta kind strings equal these phase strings, so only the final kind
 * changes name during normalisation.
 */
private const val PHASE_EVENT_START = "event_start"
private const val PHASE_EVENT_DELTA = "event_delta"
private const val PHASE_EVENT_FINAL = "event_final"
private const val SESSION_START = "start"
private const val SESSION_DELTA = "delta"
private const val SESSION_FINAL = "final"
private const val EVENT_AGENT_MESSAGE = "agent.message"
private const val EVENT_AGENT_THINKING = "agent.thinking"
private const val EVENT_AGENT_TOOL_USE = "agent.tool_use"
private const val EVENT_AGENT_TOOL_RESULT = "agent.tool_result"
private const val EVENT_AGENT_MCP_TOOL_USE = "agent.mcp_tool_use"
private const val EVENT_AGENT_MCP_TOOL_RESULT = "agent.mcp_tool_result"
private const val EVENT_MODEL_REQUEST_START = "span.model_request_start"
private const val EVENT_MODEL_REQUEST_END = "span.model_request_end"
private const val EVENT_AGENT_BACKGROUND_TASK_CREATED = "agent.background_task_created"
private const val EVENT_AGENT_CARD = "agent.card"
private const val EVENT_CONTEXT_COMPACT_START = "agent.context_compact_start"
private const val EVENT_CONTEXT_COMPACT_END = "agent.context_compact_end"
private const val EVENT_TURN_START = "session.turn_start"
private const val EVENT_TURN_END = "session.turn_end"
private const val EVENT_SESSION_STATUS_IDLE = "session.status_idle"
private const val EVENT_SESSION_ERROR = "session.error"
private const val FRONTEND_FILE_READ = "read"
private const val FRONTEND_FILE_WRITE = "write"
private const val FRONTEND_FILE_EDIT = "edit"
private const val MCP_TOOL_ID = "mcp"
/**
 * Shared fallback for every preview whose state cannot be named more precisely.
 */
private const val PROCESSING_PREVIEW = "处理中"
private const val CARD_RENDER_A2UI = "a2ui"
private const val CARD_RENDER_CUSTOM = "custom"
private val TOOL_USE_EVENT_TYPES = setOf(EVENT_AGENT_TOOL_USE, EVENT_AGENT_MCP_TOOL_USE)
private val TOOL_RESULT_EVENT_TYPES = setOf(EVENT_AGENT_TOOL_RESULT, EVENT_AGENT_MCP_TOOL_RESULT)

/**
 * Top-level fields copied verbatim when a legacy frame is rebuilt into the session shape; all
 * other top-level fields are discarded.
 */
private val SESSION_IDENTITY_FIELDS = listOf(
    "session_id",
    "seq_num",
    "event_id",
    "turn_id",
    "client_message_id",
    "parent_session_id",
    "session_kind",
    "trace",
)

/**
 * Checked before normalisation, so a legacy kind outside this set is Unsupported rather than
 * Invalid.
 */
private val SUPPORTED_LEGACY_STREAM_FRAME_KINDS = setOf(
    LEGACY_EVENT_START,
    LEGACY_EVENT_DELTA,
    LEGACY_EVENT_FINAL,
)
