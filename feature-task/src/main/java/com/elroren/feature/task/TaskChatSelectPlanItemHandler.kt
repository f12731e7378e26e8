/*
 * Stores the given plan item as the current selection in the shared mutable state each time it is
 * invoked.
 */
package com.elroren.feature.task

import androidx.compose.runtime.MutableState
import com.elroren.domain.task.TaskPlanItem

private class TaskChatSelectPlanItemHandler(
    private val selectedPlanItem: MutableState<TaskPlanItem?>,
) : (TaskPlanItem) -> Unit {
    override fun invoke(item: TaskPlanItem) {
        selectedPlanItem.value = item
    }
}
