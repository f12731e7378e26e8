/*
 * Renders a single-line breadcrumb naming the current tab and folder.
 */
package com.elroren.feature.files

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.style.TextOverflow

import com.elroren.domain.file.FileGroupItem
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

internal class ChatFilesFolderTitle(
    private val tab: ChatFilesTab,
    private val folder: FileGroupItem
) {

    @Composable
    fun invoke(item: LazyItemScope) {
        // The path always has three segments with a fixed middle one, so label A and title B read
        // "A / 主对话 / B"; text longer than one line ends in an ellipsis.
        Text(
            text = "${tab.label} / 主对话 / ${folder.title}",
            color = CozeTheme.colorScheme.text3,
            style = CozeTokens.Typography.sm14,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
    }
}
