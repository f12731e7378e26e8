/*
 * Four order states, with Unknown as an explicit case instead of null.
 */
package com.elroren.domain.commerce

enum class SubscriptionPurchaseOrderStatus {
    Pending,
    Success,
    Closed,
    Unknown,
}
