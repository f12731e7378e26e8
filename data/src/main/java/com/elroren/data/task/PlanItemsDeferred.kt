/*
 * Delegates to loadPlanItems for the given task.
 */
package com.elroren.data.task

import com.elroren.domain.task.TaskPlanItem

internal suspend fun CozeTaskDetailRepository.loadPlanItemsDeferred(taskId: String): List<TaskPlanItem> = loadPlanItems(taskId)
