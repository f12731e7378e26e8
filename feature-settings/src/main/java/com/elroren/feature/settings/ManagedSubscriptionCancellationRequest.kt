package com.elroren.feature.settings

/**
 * Data class, so two requests with the same fields compare equal.
 */
internal data class ManagedSubscriptionCancellationRequest(
    val repositoryIdentity: Any,
    val accountGeneration: Long,
    val userId: String,
    val enterpriseId: String,
    val organizationId: String,
    val subscribeId: String,
)
