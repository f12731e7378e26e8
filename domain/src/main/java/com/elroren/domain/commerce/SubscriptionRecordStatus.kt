/*
 * Models a subscription's state as a closed set of named singleton cases plus an Unknown case, so
 * a when over it can be exhaustive.
 */
package com.elroren.domain.commerce

sealed interface SubscriptionRecordStatus {
    data object Active : SubscriptionRecordStatus
    data object Paused : SubscriptionRecordStatus
    data object Pending : SubscriptionRecordStatus
    data object Expired : SubscriptionRecordStatus
    data object InDebt : SubscriptionRecordStatus
    data object Resuming : SubscriptionRecordStatus
    /**
     * Carries the raw integer for a status code that has no named case.
     */
    data class Unknown(val rawValue: Int) : SubscriptionRecordStatus
}
