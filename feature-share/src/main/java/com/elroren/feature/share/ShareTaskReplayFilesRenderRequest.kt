/*
 * Groups a task id, its files and an optional title for rendering.
 */
package com.elroren.feature.share

import com.elroren.domain.task.TaskFile

public data class ShareTaskReplayFilesRenderRequest(
    val taskId: String,
    val files: List<TaskFile>,
    val title: String = "",
)
