/*
 * Outputs the task detail screen acts on: going back, or showing a text message.
 */
package com.elroren.feature.task

sealed interface TaskDetailEffect {
	data object NavigateBack : TaskDetailEffect

	data class ShowText(val message: String) : TaskDetailEffect
}
