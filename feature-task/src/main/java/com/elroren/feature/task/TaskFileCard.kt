package com.elroren.feature.task

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import com.elroren.domain.task.TaskFile
import com.elroren.ui.theme.CozeTokens

private val taskCodeFileExtensions = setOf("kt", "java", "js", "ts", "py", "json", "html", "css", "xml", "sh", "go", "c", "cpp")
private val taskTextFileExtensions = setOf("md", "txt", "csv", "log")

/**
 * One task file as a card: its kind icon (code, text or other) and its name on one line.
 */
@Composable
internal fun TaskFileCard(
    file: TaskFile,
    icons: TaskDetailIcons,
) {
    val extension = file.name.substringAfterLast('.', "").lowercase()
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(CozeTokens.Radius.roundedMd),
        color = taskCardBackground,
    ) {
        Row(
            modifier = Modifier.padding(horizontal = CozeTokens.Spacing.s3, vertical = CozeTokens.Spacing.s2),
            horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            TaskFileCardIcon(
                isCode = extension in taskCodeFileExtensions,
                icons = icons,
                isText = extension in taskTextFileExtensions,
            )
            Text(
                text = file.name,
                color = taskPrimaryText,
                style = CozeTokens.Typography.sm14,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}

/** A file opens when it has an address to open it by. */
internal fun TaskFile.canOpen(): Boolean = url.isNotBlank() || uri.isNotBlank()

/**
 * Hands the file to onOpenTaskFile with its task and the source it was opened from; returns
 * whether it was handed on (false for a file with no address or no handler).
 */
internal fun dispatchTaskFileOpen(
    file: TaskFile,
    taskId: String,
    source: String,
    onOpenTaskFile: ((TaskFile, String, String) -> Unit)?,
): Boolean {
    if (!file.canOpen() || onOpenTaskFile == null) return false
    onOpenTaskFile(file, taskId, source)
    return true
}
