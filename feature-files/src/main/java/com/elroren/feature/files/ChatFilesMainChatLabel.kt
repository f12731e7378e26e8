/*
 * Renders the fixed "主对话" section label as a LazyList item in the theme's text3 color.
 */
package com.elroren.feature.files

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

/**
 * LazyList 中的“主对话”标签。
 */
@Composable
internal fun LazyItemScope.ChatFilesMainChatLabel() {
    // copy keeps everything else from the sm14 token and overrides only the font weight to Medium.
    Text(
        text = "主对话",
        style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium),
        color = CozeTheme.colorScheme.text3,
    )
}
