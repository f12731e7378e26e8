/*
 * Models what the task detail screen shows: the single Loading object, a loaded task, or an empty
 * or error message.
 */
package com.elroren.feature.task

import com.elroren.domain.task.TaskDetail

sealed interface TaskDetailUiState {
    data object Loading : TaskDetailUiState

    data class Loaded(
        val task: TaskDetail,
    ) : TaskDetailUiState

    data class Empty(
        val message: String,
    ) : TaskDetailUiState

    data class Error(
        val message: String,
    ) : TaskDetailUiState
}
