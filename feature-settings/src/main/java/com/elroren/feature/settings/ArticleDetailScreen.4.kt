package com.elroren.feature.settings

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.elroren.ui.theme.CozeTokens

/**
 * Read-only card of article metadata, with each row labelled by its parameter name.
 */
@Composable
private fun ArticleMetaCard(
    articleId: String,
    topicId: String,
    refererScene: String,
    contentType: String,
    path: String,
    from: String,
    topicTag: String,
    sessionId: String,
    taskId: String
) {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
        color = settingsPageBackground,
        border = BorderStroke(0.5.dp, settingsBorderColor)
    ) {
        Column(
            modifier = Modifier.padding(CozeTokens.Spacing.s4),
            verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
            horizontalAlignment = Alignment.Start
        ) {
            // articleId always gets a row. A blank or whitespace-only value shows a fixed
            // placeholder text instead of an empty row.
            ArticleMetaRow("articleId", articleId.ifBlank { "未提供" })
            // The other fields are optional: a blank value, including spaces only, drops its row
            // entirely, so the row count varies.
            if (topicId.isNotBlank()) {
                ArticleMetaRow("topicId", topicId)
            }
            if (refererScene.isNotBlank()) {
                ArticleMetaRow("refererScene", refererScene)
            }
            // contentType is always shown too, falling back to "article_card" when blank.
            ArticleMetaRow("contentType", contentType.ifBlank { "article_card" })
            if (path.isNotBlank()) {
                ArticleMetaRow("path", path)
            }
            if (from.isNotBlank()) {
                ArticleMetaRow("from", from)
            }
            if (topicTag.isNotBlank()) {
                ArticleMetaRow("topicTag", topicTag)
            }
            if (sessionId.isNotBlank()) {
                ArticleMetaRow("sessionId", sessionId)
            }
            if (taskId.isNotBlank()) {
                ArticleMetaRow("taskId", taskId)
            }
        }
    }
}
