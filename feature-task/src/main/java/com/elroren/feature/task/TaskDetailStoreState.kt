/*
 * Bundles the detail content with lifecycle and load bookkeeping, starting Loading at generation 1
 * with no request id.
 */
package com.elroren.feature.task

data class TaskDetailStoreState(
    val content: TaskDetailUiState = TaskDetailUiState.Loading,
    val lifecycle: TaskDetailPageLifecycle,
    val refreshOnActivation: Boolean = false,
    val generation: Long = 1,
    val loadRequestId: Long? = null,
)
