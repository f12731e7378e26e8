package com.elroren.inputarea

/**
 * 底部操作栏配置
 */
public data class ChatInputAreaBottomActionsConfig(
    val show: Boolean = true,
)
