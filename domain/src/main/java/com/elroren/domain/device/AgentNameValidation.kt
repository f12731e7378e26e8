package com.elroren.domain.device

/**
 * Agent 名称校验结果。
 */
data class AgentNameValidation(
    val valid: Boolean,
    val reason: String? = null
)
