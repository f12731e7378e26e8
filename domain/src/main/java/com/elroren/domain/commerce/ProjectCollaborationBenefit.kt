/*
 * Holds a collaboration allowance and derives the remaining seats and whether collaboration is
 * possible from its strategy, used count and optional quota.
 */
package com.elroren.domain.commerce

data class ProjectCollaborationBenefit(
    val used: Int,
    val quota: Int?,
    val strategy: ProjectCollaborationQuotaStrategy,
) {
    val remaining: Int?
        get() = when (strategy) {
            ProjectCollaborationQuotaStrategy.Unlimited -> null
            ProjectCollaborationQuotaStrategy.Forbidden -> 0
            // Quota 5 with 7 used gives 0, not -2; a null quota gives null, which
            // supportsCollaboration treats as 0.
            ProjectCollaborationQuotaStrategy.ByQuota -> quota?.let { (it - used).coerceAtLeast(0) }
        }

    val supportsCollaboration: Boolean
        get() = when (strategy) {
            ProjectCollaborationQuotaStrategy.Unlimited -> true
            ProjectCollaborationQuotaStrategy.ByQuota -> (remaining ?: 0) > 0
            ProjectCollaborationQuotaStrategy.Forbidden -> false
        }
}
