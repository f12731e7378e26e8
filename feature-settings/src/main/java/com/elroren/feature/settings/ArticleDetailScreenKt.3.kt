package com.elroren.feature.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.elroren.domain.task.TaskFile
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.components.materialcompat.CozeAlertDialog
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTokens

@Composable
private fun ArticleFileDialog(
    files: List<TaskFile>,
    onDismiss: () -> Unit,
    onOpenFile: (TaskFile) -> Unit,
) {
    // The confirm button only dismisses. Opening a file is done by tapping its row.
    CozeAlertDialog(
        onDismiss = onDismiss,
        confirmButton = {
            TextButton(onClick = onDismiss) { Text("查看") }
        },
        title = { Text("文章文件") },
        content = {
            Column(verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2)) {
                // A row gets a click handler only when the file has a uri or url. Files with
                // neither still appear, so the list always shows every file, but they cannot be
                // opened.
                files.forEach { file ->
                    val clickable = file.uri.isNotBlank() || file.url.isNotBlank()
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .cozeClickable(
                                enabled = clickable,
                                pressedBackground = settingsPressedBackground,
                                onClick = { onOpenFile(file) },
                            )
                            .padding(vertical = CozeTokens.Spacing.s2),
                        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // The icon is decorative because the file name next to it carries the
                        // meaning.
                        Icon(
                            imageVector = CozeIcons.FileText,
                            contentDescription = null,
                            modifier = Modifier.size(18.dp),
                            tint = settingsPrimaryText,
                        )
                        // weight(1f) makes the text column take the width left after the icon, so
                        // long names and paths end in an ellipsis instead of pushing the row
                        // wider.
                        Column(
                            modifier = Modifier.weight(1f),
                            verticalArrangement = Arrangement.Top,
                        ) {
                            // Blank names fall back to a placeholder so no row shows up empty.
                            Text(
                                text = file.name.ifBlank { "未命名文件" },
                                style = CozeTokens.Typography.sm14,
                                color = settingsPrimaryText,
                                maxLines = 1,
                                overflow = androidx.compose.ui.text.style.TextOverflow.Ellipsis,
                            )
                            // The local uri takes precedence over the remote url. The url shows
                            // only when the uri is blank, matching the rule that makes the row
                            // clickable.
                            val path = file.uri.ifBlank { file.url }
                            if (path.isNotBlank()) {
                                Text(
                                    text = path,
                                    style = CozeTokens.Typography.xs12,
                                    color = settingsMutedText,
                                    maxLines = 1,
                                    overflow = androidx.compose.ui.text.style.TextOverflow.Ellipsis,
                                )
                            }
                        }
                    }
                }
            }
        },
    )
}
