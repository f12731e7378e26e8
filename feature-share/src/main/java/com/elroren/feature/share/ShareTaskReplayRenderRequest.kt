/*
 * Groups a task id, its messages and files, and a Compose modifier into one value.
 */
package com.elroren.feature.share

import androidx.compose.ui.Modifier
import com.elroren.domain.task.TaskDetailMessage
import com.elroren.domain.task.TaskFile

/**
 * The modifier defaults to the empty Modifier, and equality compares all four fields.
 */
data class ShareTaskReplayRenderRequest(
    val taskId: String,
    val messages: List<TaskDetailMessage>,
    val taskFiles: List<TaskFile>,
    val modifier: Modifier = Modifier,
)
