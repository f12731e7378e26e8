package com.elroren.feature.chat

/**
 * 承接 `display.spinner` 节点的加载指示器呈现语义。
 *
 * 这里只保留两个高层字段：
 * 1. `variant`
 * 2. `size`
 *
 * @property variant 当前 spinner 要运行的变体。
 * @property size 当前 spinner 要使用的尺寸档位。
 */
data class ChatA2uiSpinnerPresentation(
    val variant: String,
    val size: String,
)
