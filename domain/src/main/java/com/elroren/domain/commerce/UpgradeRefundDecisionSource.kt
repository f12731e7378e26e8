/*
 * Lists where a refund decision can originate, each with a fixed snake_case wireValue.
 */
package com.elroren.domain.commerce

enum class UpgradeRefundDecisionSource(val wireValue: String) {
    PurchaseResult("purchase_result"),
    SubscriptionManagement("subscription_management"),
}
