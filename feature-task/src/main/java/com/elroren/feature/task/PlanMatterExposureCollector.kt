/*
 * Receives sets of currently visible item ids and reports a "show" tracking event for each id that
 * the exposure tracker marks as newly visible.
 */
package com.elroren.feature.task

import androidx.compose.runtime.State
import com.elroren.domain.task.TaskDetail
import com.elroren.domain.task.TaskPlanItem
import kotlinx.coroutines.flow.FlowCollector

private class PlanMatterExposureCollector(
    private val itemExposureTracker: PlanMatterItemExposureTracker,
    private val selectedItems: List<TaskPlanItem>,
    private val task: TaskDetail,
    private val currentProductTrackingReporter: State<PlanMatterProductTrackingReporter>,
) : FlowCollector<Set<String>> {
    override suspend fun emit(value: Set<String>) {
        // Ids with no match in selectedItems are skipped silently, and the reporter is read from
        // its State on every emit, so the latest instance reports.
        itemExposureTracker.newlyVisible(value)
            .forEach { itemId ->
                selectedItems.firstOrNull { it.id == itemId }?.let { item ->
                    currentProductTrackingReporter.value.reportSafely(
                        planMatterItemTrackingEvent(
                            taskId = task.taskId,
                            item = item,
                            action = "show",
                        ),
                    )
                }
            }
    }
}
