/*
 * Draws one lazy-list row by finding the task at the given index and passing it to
 * TransferTaskItem with an action bound to that task.
 */
package com.elroren.feature.files

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

internal class FilesTransferListItemContent(
    private val items: List<TransferTask>,
    private val onAction: (TransferTask) -> Unit,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        val task = items[index]
        // Keyed on onAction and task, so one lambda is kept across recompositions until either of
        // them changes.
        val onTaskAction: () -> Unit = remember(onAction, task) { { onAction(task) } }

        TransferTaskItem(
            task = task,
            onAction = onTaskAction,
        )
    }
}
