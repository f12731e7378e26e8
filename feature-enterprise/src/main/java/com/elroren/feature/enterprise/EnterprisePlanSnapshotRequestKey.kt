/*
 * Groups refresh, session, login, foreground and enterprise-membership state into one value whose
 * data-class equality compares every field, so changing any one of them yields an unequal key.
 */
package com.elroren.feature.enterprise

import com.elroren.domain.enterprise.EnterpriseAccountSelection

data class EnterprisePlanSnapshotRequestKey(
    val refreshKey: Int,
    val isForeground: Boolean,
    val isLoggedIn: Boolean,
    val allowPlanRecovery: Boolean = false,
    val enterpriseGeneration: Long,
    val accountSelection: EnterpriseAccountSelection,
    val hasEnterprise: Boolean,
    val isEnterpriseMember: Boolean,
    val isRemovedFromEnterprise: Boolean,
    val sessionGeneration: Long = 0,
    val enterpriseId: String = "",
    val organizationId: String? = null
)
