/*
 * Selects how remaining seats and invite checks treat a benefit's quota.
 */
package com.elroren.domain.commerce

enum class ProjectCollaborationQuotaStrategy {
    Unlimited,
    Forbidden,
    ByQuota,
}
