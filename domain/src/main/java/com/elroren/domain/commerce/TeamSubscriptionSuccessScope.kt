/*
 * Groups a user id with five generation counters, and data-class equality compares all six fields;
 * teamFlowGeneration defaults to 0 when omitted.
 */
package com.elroren.domain.commerce

data class TeamSubscriptionSuccessScope(
    val userId: String,
    val accountScopeGeneration: Long,
    val accountContextGeneration: Long,
    val paymentGeneration: Long,
    val repositoryGeneration: Long,
    val teamFlowGeneration: Long = 0L,
)
