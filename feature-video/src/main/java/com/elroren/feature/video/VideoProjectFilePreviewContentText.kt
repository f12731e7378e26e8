/*
 * Renders a file's text content as one Text, showing a fixed placeholder message when the content
 * is empty or only whitespace.
 */
package com.elroren.feature.video

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import com.elroren.domain.video.VideoProjectFileContent
import com.elroren.ui.theme.CozeTokens

@Composable
private fun VideoProjectFilePreviewContentText(file: VideoProjectFileContent) {
    Text(
        text = file.content.ifBlank { "文件内容为空" },
        color = SettingsPrimaryText,
        style = CozeTokens.Typography.sm14
    )
}
