package com.elroren.feature.chat

import androidx.compose.ui.unit.Dp

/**
 * 承接 `container.sizeContainer` 节点要使用的布局参数。
 *
 * 这里只表达已经规整好的尺寸语义，UI 层只需要消费这份稳定结果，而不是重新解析 JSON。
 *
 * @property child 当前容器要继续托管的子节点 ID。
 * @property width 已解析完成的宽度；null 表示没有显式宽度约束。
 * @property height 已解析完成的高度；null 表示没有显式高度约束。
 */
data class ChatA2uiSizeContainerPresentation(
    val child: String,
    val width: Dp?,
    val height: Dp?,
)
