package com.elroren.launcher

import com.elroren.domain.auth.AccountSessionSnapshot
import com.elroren.domain.enterprise.EnterpriseState

// Bundles the latest account, enterprise and revision values into one eligibility input.
internal suspend fun combineEligibilityInput(
    session: AccountSessionSnapshot,
    enterprise: EnterpriseState,
    commerceRevision: PointsV35TopUpCommerceRevision,
    recoveryRevision: PointsV35TopUpRecoveryRevision,
): PointsV35TopUpEligibilityInput =
    PointsV35TopUpEligibilityInput(session, enterprise, commerceRevision, recoveryRevision)
