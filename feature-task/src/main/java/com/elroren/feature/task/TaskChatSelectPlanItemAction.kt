/*
 * A click action that selects the task plan item whose id matches a plan-item block's source id.
 */
package com.elroren.feature.task

import androidx.compose.runtime.MutableState
import com.elroren.domain.task.TaskDetail
import com.elroren.domain.task.TaskPlanItem

private class TaskChatSelectPlanItemAction(
    private val task: TaskDetail,
    private val block: LegacyTaskMessageBlock,
    private val selectedPlanItem: MutableState<TaskPlanItem?>,
) : () -> Unit {
    override fun invoke() {
        // No match stores null and clears the selection; the block must be a PlanItem, or the cast
        // throws.
        val resolvedItem = task.planItems.firstOrNull {
            it.id == (block as LegacyTaskMessageBlock.PlanItem).source.itemId
        }
        selectedPlanItem.value = resolvedItem
    }
}
