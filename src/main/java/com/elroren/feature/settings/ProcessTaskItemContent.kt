/*
 * Renders the task card at a list index, deriving its actions and open click from
 * allowRunningActions and the task's permissions.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

private class ProcessTaskItemContent(
    private val items: List<ProcessTask>,
    private val allowRunningActions: Boolean,
    private val onOpenTask: (ProcessTask) -> Unit,
    private val onShowActions: (ProcessTask) -> Unit,
) {
    @Composable
    @Suppress("UNUSED_PARAMETER")
    operator fun invoke(itemScope: LazyItemScope, index: Int) {
        val task = items[index]
        ProcessTaskCard(
            task = task.copy(actionsEnabled = allowRunningActions && (task.canView || task.canTerminate)),
            // Opening is only offered when running actions are off and the task is viewable.
            onOpen = if (allowRunningActions || task.canView.not()) {
                null
            } else {
                { onOpenTask(task) }
            },
            onShowActions = { onShowActions(task) },
        )
    }
}
