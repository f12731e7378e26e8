/*
 * Tells whether a cancellation applies to a personal plan or a team plan.
 */
package com.elroren.domain.commerce

enum class SubscriptionCancelType {
    PersonalPlan,
    TeamPlan,
}
