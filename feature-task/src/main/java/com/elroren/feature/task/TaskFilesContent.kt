/*
 * Renders a task's files as a padded, evenly spaced column, or muted placeholder text when there
 * are none. Each file card sits in a full-width clickable box. A tap sends the file and the task
 * id, tagged with the chat_file source, through dispatchTaskFileOpen to the caller's
 * onOpenTaskFile callback.
 */
package com.elroren.feature.task

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.elroren.domain.task.TaskDetail
import com.elroren.domain.task.TaskFile
import com.elroren.ui.theme.CozeTokens

@Composable
fun TaskFilesContent(
    task: TaskDetail?,
    onOpenTaskFile: (TaskFile, String, String) -> Unit,
    icons: TaskDetailIcons,
) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(CozeTokens.Spacing.s4),
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
        horizontalAlignment = Alignment.Start,
    ) {
        // A null task and a null file list both fall back to an empty list, so either case shows
        // the placeholder.
        val files = task?.files.orEmpty()
        if (files.isEmpty()) {
            Text("暂无文件", color = taskMutedText, style = CozeTokens.Typography.sm14)
        } else {
            files.forEach { file ->
                val canOpen = file.canOpen()
                Box(
                    modifier = Modifier.fillMaxWidth().clickable(enabled = canOpen) {
                        // If the task has no id, the tap does nothing.
                        task?.taskId?.let { taskId ->
                            dispatchTaskFileOpen(
                                file = file,
                                taskId = taskId,
                                source = "chat_file",
                                onOpenTaskFile = onOpenTaskFile,
                            )
                        }
                    },
                    contentAlignment = Alignment.TopStart,
                ) {
                    TaskFileCard(
                        file = file,
                        icons = icons,
                    )
                }
            }
        }
    }
}
