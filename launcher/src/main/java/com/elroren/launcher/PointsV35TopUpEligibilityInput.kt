/*
 * Bundles the session, enterprise state and two revision snapshots, and derives from them a label
 * naming what caused the refresh.
 */
package com.elroren.launcher

import com.elroren.domain.auth.AccountSessionSnapshot
import com.elroren.domain.enterprise.EnterpriseState

internal data class PointsV35TopUpEligibilityInput(
    val session: AccountSessionSnapshot,
    val enterprise: EnterpriseState,
    internal val commerceRevision: PointsV35TopUpCommerceRevision,
    val recoveryRevision: PointsV35TopUpRecoveryRevision
) {
    /**
     * Checks run in priority order, so recoveryWave 1 with foregroundEntry 3 yields
     * network_recovery.
     */
    fun refreshTrigger(): String = when {
        recoveryRevision.recoveryWave > 0L -> "network_recovery"
        recoveryRevision.foregroundEntry > 0L -> "foreground"
        // account_scope is reached only when detailRevision is negative.
        commerceRevision.detailRevision >= 0L -> "commerce_snapshot"
        else -> "account_scope"
    }
}
