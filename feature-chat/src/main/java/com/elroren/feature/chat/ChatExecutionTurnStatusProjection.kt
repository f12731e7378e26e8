/*
 * Works out a chat turn's overall status from several sources: its source messages' execution
 * events, the `turn_end` objects inside their `message_data`, and a status catalog. It then pushes
 * a terminal status down onto tool calls that are still running. `hasExplicitTerminalStatus` and
 * `deriveStatus` check the same signals in the same order: session error, then an ended idle with
 * a known reason, then `turn_end`, then a bare idle, then the catalog.
 * `reconcileTerminalToolStatuses` reads the turn's own `status` field, so that field must already
 * hold the derived status. It also takes the explicit-terminal flag as an argument. Running
 * artifacts, media and presentations get the matching terminal status and summary text.
 */
package com.elroren.feature.chat

import com.elroren.domain.conversation.MessageStatus
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull

/**
 * These are the only stop reasons that count as explicit terminal ones. `deriveStatus` maps the
 * same four strings to statuses.
 */
private val TERMINAL_IDLE_REASONS = setOf("end_turn", "error", "cancelled", "interrupted")

/**
 * Failed message statuses or failed tool calls alone do not make this true, even though
 * `deriveStatus` treats them as Failed.
 */
fun ChatExecutionProjectionItem.Turn.hasExplicitTerminalStatus(
    catalog: ChatExecutionStatusCatalog,
): Boolean {
    val events = sourceMessages.mapNotNull { it.executionFrame?.event }
    if (events.any { it.sessionError != null }) return true
    val idles = events.mapNotNull { it.sessionStatusIdle }
    // `turnEnded` must be exactly true. For example, an idle with `stopReason` "end_turn" but
    // `turnEnded` null fails this check, and the bare-idle check below then returns false.
    if (idles.any { it.turnEnded == true && it.stopReason in TERMINAL_IDLE_REASONS }) return true
    if (sourceMessages.any { message ->
            val messageData = resolveChatExecutionContent(message)?.content?.get("message_data") as? JsonObject
            messageData?.get("turn_end") is JsonObject
        }
    ) return true

    // 只有空闲事件而没有终态原因时，不算显式终态。
    if (idles.isNotEmpty()) return false

    // Turns are looked up by `stableId`, while actions are looked up by each source message's id
    // value.
    return catalog.turns.containsKey(stableId) || sourceMessages.any {
        catalog.actions.containsKey(it.id.value)
    }
}

fun ChatExecutionProjectionItem.Turn.deriveStatus(
    catalog: ChatExecutionStatusCatalog,
): ChatExecutionTurnStatus {
    val events = sourceMessages.mapNotNull { it.executionFrame?.event }

    if (events.any { it.sessionError != null }) {
        return ChatExecutionTurnStatus.Failed
    }

    // Newest first, the first ended idle with a recognized reason wins, and unrecognized reasons
    // fall through to older idles. For example, idles [end_turn, interrupted] in message order
    // give Interrupted.
    events
        .mapNotNull { it.sessionStatusIdle }
        .filter { it.turnEnded == true }
        .asReversed()
        .firstNotNullOfOrNull { idle ->
            when (idle.stopReason) {
                "interrupted", "cancelled" -> ChatExecutionTurnStatus.Interrupted
                "error" -> ChatExecutionTurnStatus.Failed
                "end_turn" -> ChatExecutionTurnStatus.Completed
                else -> null
            }
        }
        ?.let { return it }

    val turnEnds = sourceMessages.mapNotNull { message ->
        val messageData = resolveChatExecutionContent(message)?.content?.get("message_data") as? JsonObject
        messageData?.get("turn_end") as? JsonObject
    }
    if (turnEnds.isNotEmpty()) {
        // A `has_error` value that is missing or not a boolean counts as no error. A single
        // erroring `turn_end` marks the whole turn Failed.
        return if (turnEnds.any { (it["has_error"] as? JsonPrimitive)?.booleanOrNull == true }) {
            ChatExecutionTurnStatus.Failed
        } else {
            ChatExecutionTurnStatus.Completed
        }
    }

    // 有空闲事件但没有可识别的终态原因时，仍视为运行中。
    if (events.any { it.sessionStatusIdle != null }) return ChatExecutionTurnStatus.Running

    // A catalog turn status takes priority over the message and tool-call failure checks below.
    val turnStatus = catalog.turns[stableId]?.status
    if (turnStatus != null) return turnStatus

    if (sourceMessages.any { it.status == MessageStatus.Failed }) {
        return ChatExecutionTurnStatus.Failed
    }
    if (toolCalls.any { it.status == ChatExecutionToolCallStatus.Failed }) {
        return ChatExecutionTurnStatus.Failed
    }

    // The actions found for the turn's messages are combined by `aggregateStatus`. If no message
    // has a catalog action, the turn stays Running.
    return sourceMessages
        .mapNotNull { catalog.actions[it.id.value] }
        .aggregateStatus()
        ?: ChatExecutionTurnStatus.Running
}

/**
 * The precedence is Running > Failed > Interrupted > Completed. For example, [Completed, Failed]
 * gives Failed, and an empty list gives null.
 */
private fun List<ChatExecutionActionStatusDescriptor>.aggregateStatus(): ChatExecutionTurnStatus? = when {
    any { it.status == ChatExecutionTurnStatus.Running } -> ChatExecutionTurnStatus.Running
    any { it.status == ChatExecutionTurnStatus.Failed } -> ChatExecutionTurnStatus.Failed
    any { it.status == ChatExecutionTurnStatus.Interrupted } -> ChatExecutionTurnStatus.Interrupted
    any { it.status == ChatExecutionTurnStatus.Completed } -> ChatExecutionTurnStatus.Completed
    else -> null
}

/**
 * Messages are scanned newest first. A message whose idle did not end the turn, or has a null
 * `stopReason`, yields null, so the scan continues to older messages.
 */
fun ChatExecutionProjectionItem.Turn.latestIdleStopReason(): String? =
    sourceMessages
        .asReversed()
        .firstNotNullOfOrNull { message ->
            val idle = message.executionFrame?.event?.sessionStatusIdle ?: return@firstNotNullOfOrNull null
            idle.stopReason.takeIf { idle.turnEnded == true }
        }

fun ChatExecutionProjectionItem.Turn.reconcileTerminalToolStatuses(
    explicitTerminalStatus: Boolean,
): ChatExecutionProjectionItem.Turn {
    // The turn is returned unchanged while it is still running or when it has no explicit terminal
    // signal.
    if (status == ChatExecutionTurnStatus.Running || !explicitTerminalStatus) return this

    // Any turn status other than Failed or Interrupted gives Completed tool calls.
    val terminalStatus = when (status) {
        ChatExecutionTurnStatus.Failed -> ChatExecutionToolCallStatus.Failed
        ChatExecutionTurnStatus.Interrupted -> ChatExecutionToolCallStatus.Interrupted
        else -> ChatExecutionToolCallStatus.Completed
    }

    // Only calls still Running are rewritten. Calls that already finished keep their own status.
    val completedCallIds = toolCalls
        .filter { it.status == ChatExecutionToolCallStatus.Running }
        .mapTo(linkedSetOf()) { it.id }

    val resolvedToolCalls = toolCalls.map { call ->
        if (call.id !in completedCallIds) {
            call
        } else {
            call.copy(
                status = terminalStatus,
                resources = call.resources.reconcileTerminalStatus(terminalStatus),
                presentation = call.presentation.reconcileTerminalStatus(
                    status = terminalStatus,
                    fallbackName = call.name,
                ),
            )
        }
    }

    // Only the rewritten calls' resources are merged back into the turn-level artifacts and media.
    val resolvedCalls = resolvedToolCalls.filter { it.id in completedCallIds }
    return copy(
        toolCalls = resolvedToolCalls,
        artifacts = artifacts.mergeExecutionResources(resolvedCalls.flatMap { it.resources.artifacts }),
        media = media.mergeExecutionMediaResources(resolvedCalls.flatMap { it.resources.media }),
    )
}

private fun ChatExecutionToolResources.reconcileTerminalStatus(
    status: ChatExecutionToolCallStatus,
): ChatExecutionToolResources {
    // Only Pending or Running resources take the new status. Resources that are already finished
    // keep theirs.
    val resourceStatus = status.toResourceStatus()
    return copy(
        artifacts = artifacts.map { if (it.status.isProcessing()) it.copy(status = resourceStatus) else it },
        media = media.map { if (it.status.isProcessing()) it.copy(status = resourceStatus) else it },
    )
}

fun ChatExecutionResourceStatus.isProcessing(): Boolean =
    this == ChatExecutionResourceStatus.Pending || this == ChatExecutionResourceStatus.Running

/**
 * `Display` has no single summary field, so its `runningSummary` is replaced with the completed or
 * failed text it already carries. The `Summary` case also fills a blank `target` with the trimmed
 * call name.
 */
fun ChatExecutionToolPresentation.reconcileTerminalStatus(
    status: ChatExecutionToolCallStatus,
    fallbackName: String,
): ChatExecutionToolPresentation = when (this) {
    is ChatExecutionToolPresentation.Search -> copy(
        status = status,
        summary = status.terminalSummary("已搜索网页", "网页搜索失败"),
    )
    is ChatExecutionToolPresentation.Web -> copy(
        status = status,
        summary = status.terminalSummary("已读取网页", "网页读取失败"),
    )
    is ChatExecutionToolPresentation.Bash -> copy(
        status = status,
        summary = status.terminalSummary("已执行命令", "命令执行失败"),
    )
    is ChatExecutionToolPresentation.File -> copy(
        status = status,
        summary = status.terminalSummary("已读取文件", "文件读取失败"),
    )
    is ChatExecutionToolPresentation.Skill -> copy(
        status = status,
        summary = status.terminalSummary("已调用技能", "技能调用失败"),
    )
    is ChatExecutionToolPresentation.Display -> copy(
        status = status,
        runningSummary = when (status) {
            ChatExecutionToolCallStatus.Running -> runningSummary
            ChatExecutionToolCallStatus.Completed -> completedSummary
            ChatExecutionToolCallStatus.Failed -> failedSummary
            ChatExecutionToolCallStatus.Interrupted -> "已中断"
        },
    )
    is ChatExecutionToolPresentation.Summary -> copy(
        status = status,
        summary = status.terminalSummary("已执行操作", "操作执行失败"),
        target = target.ifBlank { fallbackName.trim() },
    )
}

private fun ChatExecutionToolCallStatus.terminalSummary(
    completed: String,
    failed: String,
): String = when (this) {
    // `reconcileTerminalToolStatuses` never passes Running here, because the status it maps to is
    // always terminal.
    ChatExecutionToolCallStatus.Running -> "正在处理工具调用"
    ChatExecutionToolCallStatus.Completed -> completed
    ChatExecutionToolCallStatus.Failed -> failed
    ChatExecutionToolCallStatus.Interrupted -> "已中断"
}
