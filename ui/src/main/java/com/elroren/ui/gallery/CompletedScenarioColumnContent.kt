/*
 * Shows the completed scenario: a bubble promising to gather recent gold price data and build a
 * PPT, then the chatGalleryCompletedGroup tool call.
 */
package com.elroren.ui.gallery

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import com.elroren.ui.components.chat.ChatMessageBubble
import com.elroren.ui.components.chat.ChatToolCall
import com.elroren.ui.components.chat.ChatToolCallGroup

internal class CompletedScenarioColumnContent(
    private val onOpenGroup: (ChatToolCallGroup) -> Unit,
) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        ChatMessageBubble(text = "好，我先搜集一下黄金近期的走势数据，然后帮你做 PPT。")
        // Opening this tool call's panel hands the group to onOpenGroup.
        ChatToolCall(group = chatGalleryCompletedGroup, onPanelOpen = onOpenGroup)
    }
}
