/*
 * Shows a fixed error placeholder with Chinese title and description text inside a lazy list item,
 * for when file data fails to load. The placeholder's action calls onRetry.
 */
package com.elroren.feature.files

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class ChatFilesSearchErrorItem(
    private val onRetry: () -> Unit
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        ChatFilesState(
            kind = FileListPlaceholderKind.Error,
            title = "文件加载失败",
            desc = "数据获取失败，请稍后重试",
            onAction = onRetry
        )
    }

}
