package com.elroren.feature.files

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * 加载中占位项。
 */
@Composable
internal fun LazyItemScope.ChatFilesLoadingItemAlt() = ChatFilesState(
    kind = FileListPlaceholderKind.Loading,
    title = "文件加载中",
    desc = "正在为您加载文件数据，请稍后...",
)
