/*
 * Turns task detail store states and events into short, fixed strings and string flags for
 * diagnostics. The state name depends only on the content variant. Event names come from the
 * wrapped intent or action, so the wrapper kind never shows in the name. Flags report the
 * lifecycle booleans plus the refresh-on-activation setting.
 */
package com.elroren.feature.task

import com.elroren.ui.architecture.diagnostics.DiagnosticStateEncoder

internal object TaskDetailDiagnosticEncoder : DiagnosticStateEncoder<TaskDetailStoreState, TaskDetailStoreEvent> {
	const val MachineId = "task_detail"
	const val MachineVersion = 1

	override fun stateName(state: TaskDetailStoreState): String = when (state.content) {
		TaskDetailUiState.Loading -> "loading"
		is TaskDetailUiState.Loaded -> "loaded"
		is TaskDetailUiState.Error -> "error"
		is TaskDetailUiState.Empty -> "empty"
	}

	/**
	 * Each `when` here is used as an expression with no else branch, so adding a new intent or
	 * action subtype will not compile until it gets a name.
	 */
	override fun eventName(event: TaskDetailStoreEvent): String = when (event) {
		is TaskDetailStoreEvent.IntentReceived -> when (event.intent) {
			TaskDetailIntent.ScreenVisible -> "screen_visible"
			is TaskDetailIntent.LifecycleChanged -> "lifecycle_changed"
			is TaskDetailIntent.Refresh -> "refresh"
			is TaskDetailIntent.ReplaceTask -> "replace_task"
		}

		is TaskDetailStoreEvent.ActionReceived -> when (event.action) {
			is TaskDetailAction.LoadStarted -> "load_started"
			is TaskDetailAction.LoadSucceeded -> "load_succeeded"
			is TaskDetailAction.LoadFailed -> "load_failed"
			is TaskDetailAction.RealtimeChanged -> "realtime_changed"
			is TaskDetailAction.StatusReceived -> "status_received"
		}
	}

	/**
	 * Every value is a Boolean passed through `toString`, so each flag reads "true" or "false".
	 * `refresh_on_activation` is the only flag not taken from the lifecycle.
	 */
	override fun flags(state: TaskDetailStoreState): Map<String, String> = mapOf(
		"host_active" to state.lifecycle.isHostActive.toString(),
		"app_foreground" to state.lifecycle.isAppForeground.toString(),
		"network_available" to state.lifecycle.isNetworkAvailable.toString(),
		"refresh_on_activation" to state.refreshOnActivation.toString(),
	)
}
