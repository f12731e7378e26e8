/*
 * Inputs to the task detail screen: a refresh that can optionally show loading, replacing the
 * shown task, lifecycle updates, and the screen becoming visible.
 */
package com.elroren.feature.task

import com.elroren.domain.task.TaskDetail

sealed interface TaskDetailIntent {
	data class Refresh(
		val showLoading: Boolean = false,
	) : TaskDetailIntent

	data class ReplaceTask(
		val task: TaskDetail,
	) : TaskDetailIntent

	data class LifecycleChanged(
		val lifecycle: TaskDetailPageLifecycle,
	) : TaskDetailIntent

	data object ScreenVisible : TaskDetailIntent
}
