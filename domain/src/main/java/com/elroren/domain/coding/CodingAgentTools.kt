package com.elroren.domain.coding

/**
 * 新 CodingChat 模型下的 agent 工具开关，默认全关。
 */
data class CodingAgentTools(
    val enableWebSearch: Boolean = false,
    val enableImageGen: Boolean = false
)
