package com.elroren.launcher

// Refreshes entitlements for the attempt's generations; the refresh outcome is not inspected.
internal suspend fun refreshEntitlementsAfterPurchase(
    refresh: suspend (CommerceEntitlementRefreshScope) -> CommerceEntitlementRefreshOutcome,
    attempt: PointsV35TopUpAttempt,
): Result<Unit> {
    val refreshScope = CommerceEntitlementRefreshScope(
        accountGeneration = attempt.scope.accountGeneration,
        repositoryGeneration = attempt.scope.repositoryGeneration,
    )
    refresh(refreshScope)
    // Always success whatever the outcome; an exception thrown by refresh propagates instead of
    // becoming a failed Result.
    return Result.success(Unit)
}
