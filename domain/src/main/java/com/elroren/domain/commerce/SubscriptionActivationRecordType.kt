/*
 * Tells which kind of plan or credit an activation record covers.
 */
package com.elroren.domain.commerce

enum class SubscriptionActivationRecordType {
    MessageCredit,
    PersonalPlan,
    TeamPlan,
}
