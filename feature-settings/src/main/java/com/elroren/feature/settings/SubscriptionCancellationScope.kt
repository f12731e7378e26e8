package com.elroren.feature.settings

import com.elroren.domain.commerce.SubscriptionCancellationTarget

/**
 * Data-class equality: two scopes match only when every field, repositoryIdentity included, is
 * equal.
 */
data class SubscriptionCancellationScope(
    val repositoryIdentity: Any,
    val userId: String,
    val isRootUser: Boolean,
    val isPersonalAccount: Boolean,
    val enterpriseId: String,
    val organizationId: String,
    val accountGeneration: Long,
    val target: SubscriptionCancellationTarget,
)
