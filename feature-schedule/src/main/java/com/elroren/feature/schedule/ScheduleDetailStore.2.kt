package com.elroren.feature.schedule

import com.elroren.domain.schedule.ScheduleCommandTarget
import com.elroren.domain.schedule.ScheduleDetailData
import com.elroren.ui.architecture.diagnostics.ActionDescriptor

// The spec's target takes precedence over the one returned with the detail; either must match the schedule id.
private fun ScheduleDetailSpec.resolveCommandTarget(
    detail: ScheduleDetailData
): ScheduleCommandTarget? {
    // A spec target whose uid doesn't match yields null; there is no fall back to the detail's own
    // target.
    return (commandTarget ?: detail.commandTarget)
        ?.takeIf { it.uid == detail.id }
}

/**
 * Used when the spec changes. Every in-flight flag, poll counter and request id is cleared, so no
 * earlier request stays marked as pending.
 */
private fun ScheduleDetailUiState.sanitized(spec: ScheduleDetailSpec): ScheduleDetailUiState {
    // A cached detail for another schedule is dropped, which sets loading and clears the command
    // target.
    val currentDetail = detail?.takeIf { it.id == spec.scheduleId }
    return copy(
        detail = currentDetail,
        commandTarget = currentDetail?.let { spec.resolveCommandTarget(it) },
        loading = currentDetail == null,
        actionInProgress = null,
        triggerInProgress = false,
        forbiddenReason = null,
        executionsLoading = false,
        executionsLoadingMore = false,
        pollingExecutions = false,
        executionsErrorMessage = null,
        requestedExecutionCursors = emptySet(),
        executionPollAttempts = 0,
        loadRequestId = null,
        mutationRequestId = null,
        triggerRequestId = null,
        executionsRequestId = null
    )
}

/**
 * The action id follows the enum name. For example, Pause gives "pause", so renaming a case
 * changes the id.
 */
private fun ScheduleDetailMutation.actionDescriptor(): ActionDescriptor = ActionDescriptor(
    feature = "schedule",
    screenId = "schedule_detail",
    actionId = name.lowercase(),
    interactionId = "schedule_detail_command"
)

private fun ScheduleDetailMutation.successMessage(): String = when (this) {
    ScheduleDetailMutation.Pause -> "日程已暂停，可恢复或删除"
    ScheduleDetailMutation.Resume -> "日程已恢复"
    ScheduleDetailMutation.Delete -> "日程已删除"
}

private fun ScheduleDetailMutation.failureMessage(): String = when (this) {
    ScheduleDetailMutation.Pause -> "暂停日程失败"
    ScheduleDetailMutation.Resume -> "恢复日程失败"
    ScheduleDetailMutation.Delete -> "删除日程失败"
}

private const val TRIGGER_UNKNOWN_MESSAGE = "试运行结果未知，勿重复触发，请稍后查看执行记录"
private const val REPEATED_CURSOR_MESSAGE = "执行记录分页游标重复，请刷新后重试"
private const val MISSING_COMMAND_TARGET_MESSAGE = "当前接口未返回可验证的日程操作身份"

private fun ScheduleDetailStore.Event.stableName(): String = when (this) {
    is ScheduleDetailStore.Event.IntentReceived -> intent.stableName()
    is ScheduleDetailStore.Event.ActionReceived -> action.stableName()
}

/**
 * Intents carry no generation of their own, so the caller's current value is used.
 */
private fun ScheduleDetailStore.Event.generation(
    fallback: Long
): Long = when (this) {
    is ScheduleDetailStore.Event.IntentReceived -> fallback
    is ScheduleDetailStore.Event.ActionReceived -> action.generation
}

private fun ScheduleDetailStore.Event.actionId(): String? =
    (this as? ScheduleDetailStore.Event.ActionReceived)?.action?.actionId

/**
 * Names are fixed strings, so diagnostics stay stable if a case is renamed.
 */
private fun ScheduleDetailIntent.stableName(): String = when (this) {
    ScheduleDetailIntent.ScreenVisible -> "screen_visible"
    is ScheduleDetailIntent.ExternalInvalidated -> if (deleted) {
        "external_delete_invalidated"
    } else {
        "external_invalidated"
    }
    ScheduleDetailIntent.Retry -> "retry"
    ScheduleDetailIntent.Pause -> "pause"
    ScheduleDetailIntent.Resume -> "resume"
    ScheduleDetailIntent.Delete -> "delete"
    ScheduleDetailIntent.Trigger -> "trigger"
    ScheduleDetailIntent.RetryExecutions -> "execution_retry"
    ScheduleDetailIntent.LoadMoreExecutions -> "execution_load_more"
    is ScheduleDetailIntent.ExecutionDateChanged -> "execution_date_changed"
    is ScheduleDetailIntent.ViewConversation -> "view_conversation"
}

private fun ScheduleDetailAction.stableName(): String = when (this) {
    is ScheduleDetailAction.LoadStarted -> "load_started"
    is ScheduleDetailAction.LoadSucceeded -> "load_succeeded"
    is ScheduleDetailAction.LoadFailed -> "load_failed"
    is ScheduleDetailAction.MutationStarted -> "mutation_started"
    is ScheduleDetailAction.MutationSucceeded -> "mutation_succeeded"
    is ScheduleDetailAction.MutationFailed -> "mutation_failed"
    is ScheduleDetailAction.TriggerStarted -> "trigger_started"
    is ScheduleDetailAction.TriggerSucceeded -> "trigger_succeeded"
    is ScheduleDetailAction.TriggerOutcomeUnknown -> "trigger_outcome_unknown"
    is ScheduleDetailAction.TriggerSuppressed -> "trigger_suppressed"
    is ScheduleDetailAction.TriggerFailed -> "trigger_failed"
    is ScheduleDetailAction.ExecutionsStarted -> "executions_started"
    is ScheduleDetailAction.ExecutionsSucceeded -> "executions_succeeded"
    is ScheduleDetailAction.ExecutionsFailed -> "executions_failed"
    is ScheduleDetailAction.PollingFinished -> "executions_polling_finished"
}

/**
 * Order matters: a state that is still loading without detail reports "loading", not "error".
 */
private fun ScheduleDetailUiState.diagnosticStateName(): String = when {
    loading -> "loading"
    detail == null -> "error"
    else -> "loaded"
}

/**
 * A missing command target means the screen is reported as read-only.
 */
private fun ScheduleDetailUiState.diagnosticFlags(): Map<String, String> = mapOf(
    "mutation" to actionInProgress.toString(),
    "status_mutated" to hasStatusMutation.toString(),
    "trigger" to triggerInProgress.toString(),
    "executions_loading" to (executionsLoading || executionsLoadingMore).toString(),
    "polling" to pollingExecutions.toString(),
    "readonly" to (commandTarget == null).toString()
)

/**
 * Wraps to 1 instead of overflowing. For example, Long.MAX_VALUE gives 1 and 5 gives 6, so a
 * positive input never yields zero or a negative value.
 */
private fun nextScheduleDetailGeneration(value: Long): Long =
    if (value == Long.MAX_VALUE) 1L else value + 1L

private const val SCHEDULE_DETAIL_MACHINE_ID = "schedule_detail"

private const val SCHEDULE_DETAIL_MACHINE_VERSION = 4
