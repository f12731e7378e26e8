package com.elroren.domain.commerce

/**
 * 单类创建（云端/本地）额度信息
 *
 * - remaining: ByQuota 时为 max(total - used, 0)（total 为 null 时为 null）；Forbidden 时为 0；UnLimit 时为 null
 * - canCreate: 基于 strategy + remaining 的最终判定
 */
data class AgentQuota(
    val used: Int,
    val total: Int?,
    val strategy: AgentQuotaStrategy
) {
    val remaining: Int? = when (strategy) {
        AgentQuotaStrategy.UnLimit -> null
        AgentQuotaStrategy.Forbidden -> 0
        // Clamped at zero: total 5 with used 7 gives 0, not -2.
        AgentQuotaStrategy.ByQuota -> total?.let { t -> (t - used).coerceAtLeast(0) }
    }

    val canCreate: Boolean = when (strategy) {
        AgentQuotaStrategy.UnLimit -> true
        AgentQuotaStrategy.Forbidden -> false
        // Under ByQuota, a null total counts as no remaining quota, so creation is refused.
        AgentQuotaStrategy.ByQuota -> (remaining ?: 0) > 0
    }
}
