/*
 * Lists the phases of a subscription cancellation, from ready through cancelling and completion to
 * a follow-up refresh that can fail.
 */
package com.elroren.feature.settings

sealed interface SubscriptionCancellationState {
    data object Ready : SubscriptionCancellationState
    data object Cancelling : SubscriptionCancellationState
    data object Completed : SubscriptionCancellationState
    data object RefreshingAfterCancel : SubscriptionCancellationState
    data object RefreshFailedAfterCancel : SubscriptionCancellationState
}
