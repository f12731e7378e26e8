package com.elroren.feature.settings

import com.elroren.domain.commerce.SubscriptionPlanRecord

/**
 * Outcome of a cancellation attempt; cancel and refresh failures are separate cases, each carrying
 * its Throwable.
 */
sealed interface ManagedSubscriptionCancellationResult {
    data class Completed(
        val plans: List<SubscriptionPlanRecord>,
    ) : ManagedSubscriptionCancellationResult

    data object Stale : ManagedSubscriptionCancellationResult

    data class CancelFailed(
        val error: Throwable,
    ) : ManagedSubscriptionCancellationResult

    data class RefreshFailed(
        val error: Throwable,
    ) : ManagedSubscriptionCancellationResult
}
