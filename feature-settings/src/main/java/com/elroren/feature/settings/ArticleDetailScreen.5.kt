package com.elroren.feature.settings

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.elroren.domain.task.TaskDetail
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTokens

@Composable
private fun ArticleTaskContextCard(
    taskId: String,
    sessionId: String,
    detail: TaskDetail?,
    loading: Boolean,
    errorText: String?
) {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        color = settingsPageBackground,
        shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
        border = BorderStroke(0.5.dp, settingsBorderColor)
    ) {
        Column(
            modifier = Modifier.padding(CozeTokens.Spacing.s4),
            verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3)
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2)
            ) {
                // The icon has no content description because the title beside it carries the
                // meaning.
                Icon(CozeIcons.messageCircle, contentDescription = null, tint = settingsPrimaryText, modifier = Modifier.size(18.dp))
                Text("任务对话", color = settingsPrimaryText, style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.Medium))
            }
            ArticleMetaRow("taskId", taskId)
            // A blank sessionId drops its row, but taskId is always shown, even when blank.
            if (sessionId.isNotBlank()) {
                ArticleMetaRow("sessionId", sessionId)
            }
            when {
                // Branch order sets precedence: loading hides any error text, and an error hides
                // whatever detail is already present.
                loading -> {
                    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2)) {
                        CircularProgressIndicator(color = settingsPrimaryText, modifier = Modifier.size(16.dp), strokeWidth = 2.dp)
                        Text("任务消息加载中...", color = settingsSecondaryText, style = CozeTokens.Typography.sm14)
                    }
                }
                errorText != null -> Text(errorText, color = settingsMutedText, style = CozeTokens.Typography.sm14)
                // A null detail and an empty message list share this placeholder, so files are
                // never shown unless there is at least one message.
                detail == null || detail.messages.isEmpty() -> {
                    Text("当前任务还没有可展示的消息。", color = settingsMutedText, style = CozeTokens.Typography.sm14)
                }
                else -> {
                    // Only the last six messages are kept, in their original order; with ten
                    // messages, the seventh is the first one shown, at index 4. A shorter list is
                    // shown whole.
                    detail.messages.takeLast(6).forEach { message ->
                        ArticleTaskMessagePreview(message = message)
                    }
                    if (detail.files.isNotEmpty()) {
                        Text("文件", color = settingsPrimaryText, style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium), modifier = Modifier.padding(top = CozeTokens.Spacing.s1))
                        // At most the first three files are listed, and any further files are not
                        // mentioned.
                        detail.files.take(3).forEach { file ->
                            ArticleSuggestRow(
                                icon = CozeIcons.fileText,
                                title = file.name,
                                highlighted = false,
                                onClick = {}
                            )
                        }
                    }
                }
            }
        }
    }
}
