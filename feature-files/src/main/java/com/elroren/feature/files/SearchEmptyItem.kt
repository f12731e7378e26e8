/*
 * Picks one of two placeholders for an empty list, chosen by the current keyword.
 */
package com.elroren.feature.files

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.elroren.ui.icons.CozeIcons

/** 列表后占位：空态（无关键词）或关键词无结果 */
internal class SearchEmptyItem(
    private val state: CloudDriveUiState,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // A blank keyword, including one made only of whitespace, means the list is simply empty,
        // so the generic empty placeholder is shown.
        if (state.keyword.isBlank()) {
            FileListPlaceholder(
                kind = FileListPlaceholderKind.Empty,
                title = "暂无文件",
                descriptions = listOf("可与 Agent 进行对话", "Agent 生成的文档将汇总到这里"),
                modifier = Modifier.fillMaxWidth(),
            )
        } else {
            // With a non-blank keyword, the empty list is a failed search, shown with a folder
            // icon and a hint to try another keyword.
            DriveStatus(
                icon = CozeIcons.folderOpen,
                title = "未找到相关文件",
                description = "换个关键词试试",
            )
        }
    }
}
