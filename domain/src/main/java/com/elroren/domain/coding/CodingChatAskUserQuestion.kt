package com.elroren.domain.coding

/**
 * ask_user 工具生成的待回答问题。
 */
data class CodingChatAskUserQuestion(
    val question: String,
    val options: List<CodingChatAskUserOption> = emptyList(),
    val multiSelect: Boolean = false
)
