/*
 * Shows the artifact scenario: a bubble stating the plan (read the PPT, extract conclusions,
 * update the summary email and review schedule), then the chatGalleryArtifactGroup tool call.
 */
package com.elroren.ui.gallery

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import com.elroren.ui.components.chat.ChatMessageBubble
import com.elroren.ui.components.chat.ChatToolCall
import com.elroren.ui.components.chat.ChatToolCallGroup

internal class ArtifactScenarioColumnContent(
    private val onOpenGroup: (ChatToolCallGroup) -> Unit,
) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        ChatMessageBubble(text = "我先读取已有 PPT，提取核心结论，再同步更新摘要邮件和复盘日程。")
        // Opening this tool call's panel hands the group to onOpenGroup.
        ChatToolCall(group = chatGalleryArtifactGroup, onPanelOpen = onOpenGroup)
    }
}
