/*
 * Defines the four outcomes of cancelling a managed subscription and the function that yields
 * exactly one of them. The caller supplies cancel, refresh and the isCurrent check, so the
 * function keeps no state of its own. A failure is reported only while the request is still
 * current.
 */
package com.elroren.feature.settings

import com.elroren.domain.commerce.SubscriptionPlanRecord

sealed interface ManagedSubscriptionCancellationResult {
    /**
     * Carries the plan list from the refresh that followed a successful cancel.
     */
    data class Completed(
        val plans: List<SubscriptionPlanRecord>,
    ) : ManagedSubscriptionCancellationResult

    /**
     * Chosen whenever isCurrent returns false, which overrides any failure or result.
     */
    data object Stale : ManagedSubscriptionCancellationResult

    data class CancelFailed(
        val error: Throwable,
    ) : ManagedSubscriptionCancellationResult

    data class RefreshFailed(
        val error: Throwable,
    ) : ManagedSubscriptionCancellationResult
}

/**
 * Cancels [record]'s auto-renewal, then reloads the plans. A request that stopped being current
 * (another account, organization, repository or plan) ends as Stale, checked before and after each
 * call.
 */
internal suspend fun executeManagedSubscriptionCancellation(
    request: ManagedSubscriptionCancellationRequest,
    record: SubscriptionPlanRecord,
    isCurrent: (ManagedSubscriptionCancellationRequest) -> Boolean,
    cancel: suspend (SubscriptionPlanRecord) -> Result<Unit>,
    refresh: suspend () -> Result<List<SubscriptionPlanRecord>>,
): ManagedSubscriptionCancellationResult {
    if (!isCurrent(request)) return ManagedSubscriptionCancellationResult.Stale
    // The return inside the lambda exits the whole function, so refresh never runs after a failed
    // cancel.
    cancel(record).onFailure { error ->
        return if (isCurrent(request)) ManagedSubscriptionCancellationResult.CancelFailed(error) else ManagedSubscriptionCancellationResult.Stale
    }
    if (!isCurrent(request)) return ManagedSubscriptionCancellationResult.Stale
    val plans = refresh().getOrElse { error ->
        return if (isCurrent(request)) ManagedSubscriptionCancellationResult.RefreshFailed(error) else ManagedSubscriptionCancellationResult.Stale
    }
    return if (isCurrent(request)) ManagedSubscriptionCancellationResult.Completed(plans) else ManagedSubscriptionCancellationResult.Stale
}
