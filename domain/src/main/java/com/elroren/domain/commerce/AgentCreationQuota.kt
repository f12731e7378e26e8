package com.elroren.domain.commerce

/**
 * 智能体创建额度
 *  - cloud：云端创建额度
 *  - local：本地创建额度
 */
data class AgentCreationQuota(
    val cloud: AgentQuota,
    val local: AgentQuota
)
