/*
 * Delegates to loadPlanFile for the given task.
 */
package com.elroren.data.task

import com.elroren.domain.task.TaskFile

internal suspend fun CozeTaskDetailRepository.loadPlanFileDeferred(taskId: String): TaskFile? = loadPlanFile(taskId)
