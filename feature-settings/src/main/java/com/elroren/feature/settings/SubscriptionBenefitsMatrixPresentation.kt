/*
 * isEmpty is true with no plans, or when no group has rows, including an empty group list.
 */
package com.elroren.feature.settings

data class SubscriptionBenefitsMatrixPresentation(
    val plans: List<SubscriptionBenefitsMatrixPlan>,
    val groups: List<SubscriptionBenefitsMatrixGroup>
) {
    val isEmpty: Boolean
        get() = plans.isEmpty() || groups.all { group -> group.rows.isEmpty() }
}
