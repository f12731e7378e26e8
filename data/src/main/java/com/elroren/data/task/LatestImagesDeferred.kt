/*
 * Delegates to loadLatestImages for the given task.
 */
package com.elroren.data.task

import com.elroren.domain.task.TaskFile

internal suspend fun CozeTaskDetailRepository.loadLatestImagesDeferred(taskId: String): List<TaskFile> =
    loadLatestImages(taskId)
