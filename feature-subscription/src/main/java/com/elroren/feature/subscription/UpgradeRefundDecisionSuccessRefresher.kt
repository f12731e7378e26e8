/*
 * Contract for a suspending refresh step whose outcome comes back as Result<Unit>.
 */
package com.elroren.feature.subscription

interface UpgradeRefundDecisionSuccessRefresher {
    suspend fun refresh(request: UpgradeRefundDecisionRefreshRequest): Result<Unit>
}
