package com.elroren.feature.settings

import com.elroren.domain.commerce.SubscriptionCancelType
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

/**
 * Whether this account may cancel target, by the repository's own scope rules: a personal plan
 * only from a personal account, a team plan only from the organization of the same enterprise and
 * only for its root user.
 */
internal fun SubscriptionCancellationScope.canCancel(target: SubscriptionCancellationTarget): Boolean =
    when (target.type) {
        SubscriptionCancelType.PersonalPlan -> !target.isOrganization && isPersonalAccount
        SubscriptionCancelType.TeamPlan ->
            target.isOrganization && !isPersonalAccount && isRootUser &&
                target.enterpriseId.isNotBlank() && target.enterpriseId == enterpriseId
    }
