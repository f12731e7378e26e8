/*
 * Emits a Chinese sentence saying the file's core conclusions were synced to the email and the
 * calendar entry was updated. Text pieces alternate with three inline links, and every link
 * reports its click through onOpenArtifact.
 */
package com.elroren.ui.gallery

import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import com.elroren.ui.components.chat.ChatArtifact
import com.elroren.ui.components.chat.ChatArtifactInlineLink

internal class ArtifactLinksRowContent(
    private val file: ChatArtifact,
    private val onOpenArtifact: (ChatArtifact) -> Unit,
    private val email: ChatArtifact,
    private val calendar: ChatArtifact,
) {
    @Composable
    operator fun invoke(scope: FlowRowScope) {
        // Emission order is reading order, because the enclosing FlowRow places children one after
        // another.
        Text("已将 ")
        ChatArtifactInlineLink(artifact = file, onClick = onOpenArtifact)
        Text(" 的核心结论同步到 ")
        ChatArtifactInlineLink(artifact = email, onClick = onOpenArtifact)
        Text("，并更新了 ")
        ChatArtifactInlineLink(artifact = calendar, onClick = onOpenArtifact)
        Text("。")
    }
}
