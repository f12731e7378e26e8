package com.elroren.feature.chat

/**
 * 记录 parser 解析单个 minor 分支时的结果。
 *
 * @property parsed 当前分支是否整体解析成功。
 * @property subVersion 当前分支的 minor 版本，可能为 `null`。
 */
internal data class ChatA2uiSubVersionParseResult(
    val parsed: Boolean,
    val subVersion: Int?,
)
