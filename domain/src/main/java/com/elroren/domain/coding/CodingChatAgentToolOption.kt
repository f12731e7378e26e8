package com.elroren.domain.coding

/**
 * agent 可用工具的列表项。
 */
data class CodingChatAgentToolOption(
    val id: String,
    val name: String,
    val iconUrl: String = "",
    val description: String = "",
    val enabled: Boolean = true
)
