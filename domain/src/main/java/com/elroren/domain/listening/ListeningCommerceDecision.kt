/*
 * Models a listening commerce check's outcome as a sealed set of cases, so an exhaustive when must
 * handle allow, warn, block and unknown; unknown defaults to retryable.
 */
package com.elroren.domain.listening

sealed interface ListeningCommerceDecision {
    data class Allow(
        val billingMode: ListeningBillingMode
    ) : ListeningCommerceDecision

    data class Warn(
        val reason: ListeningCommerceWarningReason,
        val deadlineAtMillis: Long
    ) : ListeningCommerceDecision

    data class Block(
        val reason: ListeningCommerceBlockedReason,
        val actions: List<ListeningCommerceAction>,
        val denyStart: Boolean
    ) : ListeningCommerceDecision

    data class Unknown(
        val retryable: Boolean = true
    ) : ListeningCommerceDecision
}
