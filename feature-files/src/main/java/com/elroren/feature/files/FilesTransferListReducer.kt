/*
 * Pure mapping from the current UI state and one action to the next state plus effects to emit.
 * Only TaskActionFinished can produce an effect, and only when it carries a non-null one; every
 * other action yields an empty effects list. mutatingTaskIds tracks tasks with an operation in
 * flight: TaskActionStarted adds the id and TaskActionFinished removes it.
 */
package com.elroren.feature.files

object FilesTransferListReducer {
    fun reduce(
        state: FilesTransferListUiState,
        action: FilesTransferListAction,
    ): FilesTransferListReduction = when (action) {
        is FilesTransferListAction.TaskActionFinished -> FilesTransferListReduction(
            state = state.copy(mutatingTaskIds = state.mutatingTaskIds - action.taskId),
            effects = listOfNotNull(action.effect),
        )

        is FilesTransferListAction.TasksChanged -> FilesTransferListReduction(state.copy(tasks = action.tasks))
        is FilesTransferListAction.TypeChanged -> FilesTransferListReduction(
            state.copy(
                activeType = action.type,
                // Switching to uploads resets a Paused filter to All.
                activeFilter = if (action.type == TransferTypeTab.Upload &&
                    state.activeFilter == TransferFilter.Paused
                ) {
                    // Example: on filter Paused, TypeChanged(Upload) gives Upload with All; any
                    // other filter, or switching to another tab, keeps the current filter.
                    TransferFilter.All
                } else {
                    state.activeFilter
                },
            ),
        )

        is FilesTransferListAction.FilterChanged -> FilesTransferListReduction(
            state.copy(activeFilter = action.filter),
        )

        is FilesTransferListAction.TaskActionStarted -> FilesTransferListReduction(
            state.copy(mutatingTaskIds = state.mutatingTaskIds + action.taskId),
        )
    }
}
