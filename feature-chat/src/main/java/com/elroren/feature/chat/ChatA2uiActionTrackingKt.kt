/*
 * Holds the failure-stage names, the reporter and user-facing message texts, and the event name
 * used when a card action fails, plus the builder of that event's property map. The map combines
 * conversation identity with the failure stage and messages. It describes the action only by field
 * lengths and counts.
 */
@file:JvmName("ChatA2uiActionTrackingKt")

package com.elroren.feature.chat

import com.elroren.domain.conversation.ConversationKind
import com.elroren.domain.conversation.ConversationSummary
import com.elroren.domain.conversation.MessageId

const val ChatA2uiActionErrorStageFunctionCallMissing: String = "function_call_missing"

const val ChatA2uiActionErrorStageFunctionCallInvalidArguments: String =
    "function_call_invalid_arguments"

const val ChatA2uiActionErrorStageFunctionCallExecute: String = "function_call_execute"

const val ChatA2uiActionErrorStageActionApi: String = "action_api"

const val ChatA2uiActionErrorStageInvalidSubmit: String = "invalid_submit"

/**
 * User-facing fallback when an action error carries no message of its own.
 */
const val ChatA2uiActionDefaultUserErrorMessage: String = "执行失败"

/**
 * Reporter fallback for tracking when an action API error has no message.
 */
const val ChatA2uiActionApiFailureMessage: String = "A2uiAction 执行失败"

const val ChatA2uiActionFunctionCallFailureMessage: String = "A2uiAction 执行 functionCall 失败"

const val ChatA2uiActionInvalidFunctionCallArgumentsMessage: String = "A2uiAction functionCall 参数无效"

const val ChatA2uiActionInvalidSubmitMessage: String = "A2uiAction 提交上下文无效"

const val ChatA2uiActionInvalidSubmitUserErrorMessage: String = "卡片操作参数无效"

const val ChatA2uiActionMissingFunctionCallMessage: String = "A2uiAction 未找到 functionCall"

const val ChatA2uiUnsupportedActionUserErrorMessage: String = "当前版本暂不支持该卡片操作"

const val ChatA2uiActionErrorEvent: String = "a2ui_content_action_error"

/**
 * A null conversation yields empty strings for its fields and a project_type of normal. claw_id
 * and agent_id both hold agentId, and session_id and conversation_id both hold the conversation
 * id.
 */
fun chatA2uiActionErrorProperties(
    conversation: ConversationSummary?,
    messageId: MessageId,
    action: ChatA2uiEventAction?,
    failureStage: String,
    reporterMessage: String,
    errorMessage: String? = null,
    functionCallName: String? = null,
): Map<String, String> = buildMap {
    put("scene", "a2ui_action")
    put("failure_stage", failureStage)
    put("claw_id", conversation?.agentId.orEmpty())
    put("agent_id", conversation?.agentId.orEmpty())
    put("session_id", conversation?.id?.value.orEmpty())
    put("conversation_id", conversation?.id?.value.orEmpty())
    put("conversation_kind", conversation?.kind?.name.orEmpty())
    put("project_type", if (conversation?.kind == ConversationKind.Video) "video" else "normal")
    put("session_type", conversation?.sessionType?.name.orEmpty())
    put("message_id", messageId.value)
    put("message", reporterMessage)
    put("error_message", errorMessage.orEmpty())
    // Without an action, the four length and count keys are left out rather than set to empty.
    if (action != null) {
        put("event_name_length", action.name.length.toString())
        put("surface_id_length", action.surfaceId.length.toString())
        put("source_component_id_length", action.sourceComponentId.length.toString())
        put("context_field_count", action.context.size.toString())
    }
    if (functionCallName != null) {
        put("function_name_length", functionCallName.length.toString())
    }
}
