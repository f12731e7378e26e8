package com.elroren.domain.commerce

/**
 * 智能体创建额度策略
 *
 * - UnLimit: 不限制
 * - Forbidden: 禁用
 * - ByQuota: 按额度（used/total）
 */
enum class AgentQuotaStrategy {
    UnLimit,
    Forbidden,
    /**
     * Only ByQuota reads used and total to decide creation.
     */
    ByQuota
}
