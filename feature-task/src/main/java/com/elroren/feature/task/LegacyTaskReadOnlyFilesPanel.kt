/*
 * Shows a task's files in a dismissible panel: a placeholder text when the list is empty,
 * otherwise one card per file. A card responds to taps only when the file reports it can be
 * opened. A tap passes the file, the task id and a fixed source tag to the shared file-open
 * dispatcher, which reports back through onOpenTaskFile.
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
import com.elroren.domain.task.TaskFile
import com.elroren.ui.components.basicpanel.CozeBasicPanel
import com.elroren.ui.theme.CozeTokens

@Composable
fun LegacyTaskReadOnlyFilesPanel(
    visible: Boolean,
    taskId: String,
    files: List<TaskFile>,
    icons: TaskDetailIcons,
    onDismiss: () -> Unit,
    onOpenTaskFile: (TaskFile, String, String) -> Unit,
) {
    // visible and onDismiss are passed straight through, so the caller controls when the panel
    // shows and hides.
    CozeBasicPanel(
        visible = visible,
        onDismiss = onDismiss,
        title = "任务文件",
        backgroundColor = taskCardBackground,
    ) {
        Column(
            modifier = Modifier.fillMaxWidth().padding(CozeTokens.Spacing.s4),
            verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
            horizontalAlignment = Alignment.Start,
        ) {
            if (files.isEmpty()) {
                Text(
                    text = "暂无文件",
                    color = taskMutedText,
                    style = CozeTokens.Typography.sm14,
                )
            } else {
                files.forEach { file ->
                    val canOpen = file.canOpen()
                    Box(
                        modifier = Modifier.then(
                            Modifier.fillMaxWidth().clickable(enabled = canOpen) {
                                dispatchLegacyTaskReadOnlyFileOpen(file, taskId, onOpenTaskFile)
                            },
                        ),
                        contentAlignment = Alignment.TopStart,
                    ) {
                        TaskFileCard(file, icons)
                    }
                }
            }
        }
    }
}

/**
 * Always passes "chat_file" as the source tag and returns whatever dispatchTaskFileOpen returns;
 * the panel's click handler ignores that result.
 */
internal fun dispatchLegacyTaskReadOnlyFileOpen(
    file: TaskFile,
    taskId: String,
    onOpenTaskFile: (TaskFile, String, String) -> Unit,
): Boolean = dispatchTaskFileOpen(file, taskId, "chat_file", onOpenTaskFile)
