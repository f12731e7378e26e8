/*
 * Shows a full-width error placeholder after the list when loading fails. It passes the state's
 * loadError along and turns the retry tap into a Retry intent.
 */
package com.elroren.feature.files

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** 列表后占位：加载错误（重试） */
internal class ErrorPlaceholderItem(
    private val state: CloudDriveUiState,
    private val dispatch: (CloudDriveIntent) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // The title and description are fixed text; only the error detail comes from state.
        FileListPlaceholder(
            kind = FileListPlaceholderKind.Error,
            title = "文件加载失败",
            descriptions = listOf("数据获取失败，请稍后重试"),
            error = state.loadError,
            onRetry = { dispatch(CloudDriveIntent.Retry) },
            modifier = Modifier.fillMaxWidth(),
        )
    }
}
