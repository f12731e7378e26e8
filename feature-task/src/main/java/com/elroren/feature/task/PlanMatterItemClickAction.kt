/*
 * Handles a tap on a plan item. It first reports a click tracking event for the task and item,
 * then marks the item as selected.
 */
package com.elroren.feature.task

import androidx.compose.runtime.MutableState

import com.elroren.domain.task.TaskDetail
import com.elroren.domain.task.TaskPlanItem

private class PlanMatterItemClickAction(
    private val productTrackingReporter: PlanMatterProductTrackingReporter,
    private val task: TaskDetail,
    private val item: TaskPlanItem,
    private val selectedItem: MutableState<TaskPlanItem?>,
) : () -> Unit {
    override fun invoke() {
        productTrackingReporter.reportSafely(
            planMatterItemTrackingEvent(task.taskId, item, "click"),
        )
        // Writing the shared MutableState makes every composable that reads the selection
        // recompose with this item.
        selectedItem.value = item
    }
}
