package com.elroren.feature.files

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * 暂无文件占位项。
 */
@Composable
internal fun LazyItemScope.ChatFilesEmptyItemTertiary() = ChatFilesState(
    kind = FileListPlaceholderKind.Empty,
    title = "暂无文件",
    desc = "可与 Agent 进行对话\nAgent 生成的文档将汇总到这里",
)
