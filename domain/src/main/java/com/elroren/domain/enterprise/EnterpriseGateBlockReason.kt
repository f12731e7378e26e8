/*
 * Enumerates the reasons an enterprise gate can report a block.
 */
package com.elroren.domain.enterprise

enum class EnterpriseGateBlockReason {
    RemovedFromEnterprise,
    PlanExpired,
    RemovedFromOrganization,
    PendingOrganization
}
