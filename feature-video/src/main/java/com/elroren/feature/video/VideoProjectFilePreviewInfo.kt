/*
 * Builds a one-line caption for a previewed file by joining its non-blank path, its size and its
 * line range with a middle dot.
 */
package com.elroren.feature.video

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import com.elroren.domain.video.VideoProjectFileContent
import com.elroren.ui.theme.CozeTokens

@Composable
private fun VideoProjectFilePreviewInfo(file: VideoProjectFileContent) {
    val parts = listOfNotNull(
        file.path.takeIf { it.isNotBlank() },
        file.size.takeIf { it.isNotBlank() }?.let { "$it bytes" },
        if (file.startLine > 0 || file.endLine > 0) {
            "Lines ${file.startLine}-${file.endLine}"
        } else null
    )

    Text(
        text = parts.joinToString(" · "),
        color = settingsMutedText,
        style = CozeTokens.Typography.xs12
    )
}
