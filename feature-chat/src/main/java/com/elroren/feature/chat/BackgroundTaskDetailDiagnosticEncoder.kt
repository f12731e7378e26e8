/*
 * Turns the background task detail screen's state and store events into short names and string
 * flags for diagnostics. stateName gives one label per state, eventName gives one label per intent
 * or action, and flags reports booleans as "true" or "false" strings.
 */
package com.elroren.feature.chat

import com.elroren.ui.architecture.diagnostics.DiagnosticStateEncoder

object BackgroundTaskDetailDiagnosticEncoder :
    DiagnosticStateEncoder<BackgroundTaskDetailUiState, BackgroundTaskDetailStoreEvent> {

    const val MachineId = "background_task_detail"
    const val MachineVersion = 1

    /**
     * Branch order matters: a state that is loading but already holds a task reports "loaded", and
     * "error" appears only when there is no task. For example, loading=false, task=null and a set
     * detailError give "error".
     */
    override fun stateName(state: BackgroundTaskDetailUiState): String =
        when {
            state.loading && state.task == null -> "loading"
            state.task != null -> "loaded"
            state.detailError != null -> "error"
            else -> "empty"
        }

    /**
     * Both inner whens are expressions with no else, so the compiler requires a name here for
     * every intent and action subtype.
     */
    override fun eventName(event: BackgroundTaskDetailStoreEvent): String =
        when (event) {
            is BackgroundTaskDetailStoreEvent.IntentReceived -> when (event.intent) {
                BackgroundTaskDetailIntent.ScreenVisible -> "screen_visible"
                BackgroundTaskDetailIntent.Retry -> "retry"
                BackgroundTaskDetailIntent.Stop -> "stop"
            }

            is BackgroundTaskDetailStoreEvent.ActionReceived -> when (event.action) {
                is BackgroundTaskDetailAction.LoadStarted -> "load_started"
                is BackgroundTaskDetailAction.LoadFinished -> "load_finished"
                is BackgroundTaskDetailAction.TaskUpdated -> "task_updated"
                is BackgroundTaskDetailAction.MessageUpdated -> "message_updated"
                is BackgroundTaskDetailAction.StopStarted -> "stop_started"
                is BackgroundTaskDetailAction.StopSucceeded -> "stop_succeeded"
                is BackgroundTaskDetailAction.StopFailed -> "stop_failed"
            }
        }

    /**
     * realtime_overlay_pending is true while either realtime buffer holds data, and the reducer
     * fills those buffers only while a load is in flight.
     */
    override fun flags(state: BackgroundTaskDetailUiState): Map<String, String> =
        mapOf(
            "has_task" to (state.task != null).toString(),
            "has_messages" to state.messages.isNotEmpty().toString(),
            "task_missing" to state.taskMissing.toString(),
            "messages_error" to state.messagesError.toString(),
            "realtime_overlay_pending" to
                (state.realtimeTaskDuringLoad != null || state.realtimeMessagesDuringLoad.isNotEmpty()).toString(),
            "stopping" to state.stopping.toString(),
        )
}
