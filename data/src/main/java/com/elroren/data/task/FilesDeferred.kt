/*
 * Delegates to loadFiles for the given task.
 */
package com.elroren.data.task

import com.elroren.domain.task.TaskFile

internal suspend fun CozeTaskDetailRepository.loadFilesDeferred(taskId: String): List<TaskFile> = loadFiles(taskId)
