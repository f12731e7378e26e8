/*
 * Places the artifact link sentence inside a FlowRow, so its text and link pieces wrap onto new
 * lines when the row runs out of width.
 */
package com.elroren.ui.gallery

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.runtime.Composable
import com.elroren.ui.components.chat.ChatArtifact

internal class ArtifactBubbleBoxContent(
    private val file: ChatArtifact,
    private val onOpenArtifact: (ChatArtifact) -> Unit,
    private val email: ChatArtifact,
    private val calendar: ChatArtifact,
) {
    @Composable
    operator fun invoke(scope: BoxScope) {
        // A fresh ArtifactLinksRowContent is built on each composition and called with this
        // FlowRow's scope.
        FlowRow(content = { ArtifactLinksRowContent(file, onOpenArtifact, email, calendar)(this) })
    }
}
