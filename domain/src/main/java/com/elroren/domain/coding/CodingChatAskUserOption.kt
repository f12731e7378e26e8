package com.elroren.domain.coding

/**
 * ask_user 工具生成的可选答案。
 */
data class CodingChatAskUserOption(
    val label: String,
    val description: String = ""
)
